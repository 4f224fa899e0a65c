package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.matrix_talentedme.R;

/**
 * The coupon center. For now it shows its title only; the coupon list (CouponCenterFragment) joins it with its own issue.
 */
public class CouponCenterActivity extends AppCompatActivity {

    private static boolean sNeedRefresh;

    /** Asks the coupon center to reload its data the next time it is shown. */
    public static void setNeedRefresh(boolean needRefresh) {
        sNeedRefresh = needRefresh;
    }

    public static boolean isNeedRefresh() {
        return sNeedRefresh;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponCenterActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setId(R.id.tv_page_title);
        title.setText("优惠券中心");
        title.setTextSize(18);
        title.setTextColor(getResources().getColor(R.color.benefit_text_dark));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(0, 48, 0, 48);
        setContentView(title);
    }
}
