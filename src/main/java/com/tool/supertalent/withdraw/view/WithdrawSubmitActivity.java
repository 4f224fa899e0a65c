/*
 * Opened through launch with the pay type and the caller's statistics map. onCreate shows where
 * the money goes, records one page-show event with that map and offers two exits.
 */
package com.tool.supertalent.withdraw.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.componentbase.CommonStatRecorder;
import com.tool.supertalent.R;

import java.util.HashMap;

/**
 * After a withdrawal request: it waits in review and arrives at the chosen account; the records
 * are one tap away.
 */
public class WithdrawSubmitActivity extends AppCompatActivity {

    public static void launch(Context context, int payType, HashMap para) {
        Intent intent = new Intent(context, WithdrawSubmitActivity.class);
        intent.putExtra("pay_type", payType);
        intent.putExtra("stat_para", para);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_withdraw_submit);
        // Without pay_type the page assumes 2 and names Alipay; any other value names WeChat.
        int payType = getIntent().getIntExtra("pay_type", 2);
        ((TextView) findViewById(R.id.submit_desc)).setText("审核通过后将到账" + (payType == 2 ? "支付宝" : "微信"));
        // The map comes back as the Serializable extra and is null when the caller passed null.
        HashMap para = (HashMap) getIntent().getSerializableExtra("stat_para");
        CommonStatRecorder.recordEventMap("path_withdraw", "withdraw_submit_page_show", para);
        // The records page opens and this page finishes, so going back skips it.
        findViewById(R.id.submit_history).setOnClickListener(v -> {
            WithdrawHistoryActivity.launch(this);
            finish();
        });
        findViewById(R.id.submit_done).setOnClickListener(v -> finish());
    }
}
