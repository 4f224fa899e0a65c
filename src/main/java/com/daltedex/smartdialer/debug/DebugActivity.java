package com.daltedex.smartdialer.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.matrix_talentedme.R;

/**
 * The debug panel of qa and dev builds. For now it shows its title only; the panel's switches come with their own issue.
 */
public class DebugActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setId(R.id.tv_page_title);
        title.setText("调试");
        title.setTextSize(18);
        title.setTextColor(getResources().getColor(R.color.benefit_text_dark));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(0, 48, 0, 48);
        setContentView(title);
    }
}
