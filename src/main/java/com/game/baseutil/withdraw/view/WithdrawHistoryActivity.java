/*
 * Screen that fetches the withdrawal history once in onCreate and renders one inflated row per
 * record into a LinearLayout. The request runs on the IO scheduler with results on the main
 * thread, and onDestroy cancels it. An error, a non-2000 result code or a missing result shows a
 * network message. An empty history shows a no-records message in the same view.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.game.baseutil.withdraw.WithdrawService;
import com.game.baseutil.withdraw.model.WithdrawHistoryResult;
import com.tool.matrix_talentedme.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** "提现记录": the user's withdrawal requests from the server. */
public class WithdrawHistoryActivity extends AppCompatActivity {

    /**
     * The single history request, kept so onDestroy can cancel it.
     */
    private Subscription subscription;

    /**
     * Plain launch with no extras; the screen reads everything from the server.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_history_activity);
        findViewById(R.id.func_bar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.func_bar_title)).setText("提现记录");
        // The title bar's right action is hidden here.
        findViewById(R.id.func_bar_right).setVisibility(View.GONE);
        // Fetched only on creation, so the list does not refresh while the screen stays open.
        subscription = NetHandler.createService(WithdrawService.class)
                .getWithdrawHistory(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawHistoryResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showEmpty("网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawHistoryResult> response) {
                        // Unlike the list view, this screen checks the result code, so a failed
                        // answer shows a message instead of keeping stale rows.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            showEmpty("网络异常，请稍候重试～");
                        } else {
                            show(response.result);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }

    private void show(WithdrawHistoryResult result) {
        // A null or empty history is treated alike and shown as no records.
        if (result.history == null || result.history.isEmpty()) {
            showEmpty("暂无提现记录");
            return;
        }
        LinearLayout list = findViewById(R.id.withdraw_history_list);
        // Rows are cleared first, so a second call would not append to old ones.
        list.removeAllViews();
        for (WithdrawHistoryResult.Record record : result.history) {
            // The amount uses the tier string around the formatted coins; any type other than
            // "alipay" is labelled as WeChat.
            View row = LayoutInflater.from(this).inflate(R.layout.withdraw_history_item, list, false);
            ((TextView) row.findViewById(R.id.history_amount)).setText(
                    getString(R.string.withdraw_tier, WithdrawMoneyFormatter.formatAmount(record.amount)));
            ((TextView) row.findViewById(R.id.history_account)).setText("alipay".equals(record.accountType) ? "支付宝" : "微信");
            ((TextView) row.findViewById(R.id.history_status)).setText(record.statusDesc);
            ((TextView) row.findViewById(R.id.history_time)).setText(record.datetime);
            list.addView(row);
        }
        // The empty view is hidden only after at least one row was added.
        findViewById(R.id.withdraw_history_empty).setVisibility(View.GONE);
    }

    private void showEmpty(String text) {
        // Shows the text without removing rows already in the list.
        TextView empty = findViewById(R.id.withdraw_history_empty);
        empty.setText(text);
        empty.setVisibility(View.VISIBLE);
    }
}
