/*
 * Confirmation screen shown after a withdrawal request. launch packs the caller's stat map into
 * the "stat_para" extra, and onCreate reads it back to tag the page-show event, so the map travels
 * as a Serializable, which HashMap is. The history button opens the withdraw history and closes
 * this page; the done button only closes it.
 */
package com.tool.supertalent.challenge.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.componentbase.CommonStatRecorder;
import com.tool.supertalent.R;
import com.tool.supertalent.withdraw.view.WithdrawHistoryActivity;

import java.util.HashMap;

/**
 * After a withdrawal while the challenge runs: the request is in review, and the challenge's
 * ranking can win more.
 */
public class WithdrawResultActivity extends AppCompatActivity {

    public static void launch(Context context, HashMap para) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        intent.putExtra("stat_para", para);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_withdraw_submit);
        ((TextView) findViewById(R.id.submit_desc)).setText("审核通过后到账，冲榜还能赢更多现金");
        CommonStatRecorder.recordEventMap("path_withdraw", "withdraw_result_page_show",
                (HashMap) getIntent().getSerializableExtra("stat_para"));
        // Finishing after opening the history keeps back navigation from returning to this
        // confirmation.
        findViewById(R.id.submit_history).setOnClickListener(v -> {
            WithdrawHistoryActivity.launch(this);
            finish();
        });
        findViewById(R.id.submit_done).setOnClickListener(v -> finish());
    }
}
