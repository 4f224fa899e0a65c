/*
 * onCreate wires the views and calls load, which fetches the withdraw task; show then stores it
 * and fills in the amount and month texts. A tap on the button runs withdraw, which checks the
 * monthly limit against the stored task, requests the withdrawal with getCoupon, and reloads on
 * success. All requests go into one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.daltedex.smartdialer.nc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.nc.data.UnconditionalWithdrawalService;
import com.daltedex.smartdialer.nc.data.WithdrawInfo;
import com.daltedex.smartdialer.nc.data.WithdrawTaskBean;
import com.daltedex.smartdialer.nc.dialog.WithoutCouponYZHDialogFragment;
import com.game.baseutil.net.BenefitApi;
import com.game.baseutil.withdraw.WithdrawMoneyFormatter;
import com.tool.matrix_talentedme.R;

import rx.subscriptions.CompositeSubscription;

/**
 * The no-coupon withdrawal: the amount the user may withdraw without coupons and this month's
 * withdrawals. A withdrawal that would pass the month's cash limit is refused with
 * {@link WithoutCouponYZHDialogFragment}; one within it is requested through
 * {@link UnconditionalWithdrawalService}.
 */
public class NcActivity extends AppCompatActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until the first load succeeds; withdraw does nothing until then.
     */
    private WithdrawTaskBean task;
    private TextView amountText;
    private TextView monthText;
    private View withdrawButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, NcActivity.class);
        // Outside an activity there is no task to join, so the new-task flag is needed.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nc);
        ((TextView) findViewById(R.id.func_bar_title)).setText("无门槛提现");
        findViewById(R.id.func_bar_back).setOnClickListener(v -> finish());
        amountText = findViewById(R.id.nc_amount);
        monthText = findViewById(R.id.nc_month);
        withdrawButton = findViewById(R.id.nc_withdraw);
        withdrawButton.setOnClickListener(v -> withdraw());
        load();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps pending callbacks from touching the views after destroy; the
        // composite takes no new requests after that.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    private void load() {
        subscriptions.add(UnconditionalWithdrawalService.getInstance().getWithdrawTask(
                new BenefitApi.ResultCallback<BaseResponse<WithdrawTaskBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(NcActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawTaskBean> response) {
                        // A failed answer leaves the earlier task and texts in place.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessageInCenter(NcActivity.this, "服务异常，请稍候重试～");
                            return;
                        }
                        show(response.result);
                    }
                }));
    }

    private void show(WithdrawTaskBean bean) {
        task = bean;
        amountText.setText(WithdrawMoneyFormatter.formatAmount(bean.amount) + "元");
        // cashLimit is shown as it is, while the two amounts go through WithdrawMoneyFormatter.
        monthText.setText("本月已提现" + WithdrawMoneyFormatter.formatAmount(bean.monthWithdraw)
                + "元，每月限额" + bean.cashLimit + "元");
    }

    private void withdraw() {
        // A disabled button means a request is still running, so a second tap is ignored.
        if (task == null || !withdrawButton.isEnabled()) return;
        // cashLimit is scaled by 10000 to compare with the amounts. With cashLimit 50 and
        // monthWithdraw 300000, an amount of 250000 gives 550000 > 500000 and is refused, while
        // 200000 reaches exactly 500000 and is allowed.
        if (task.monthWithdraw + task.amount > task.cashLimit * 10000L) {
            WithoutCouponYZHDialogFragment.newInstance(task.cashLimit)
                    .show(getSupportFragmentManager(), "without_coupon_yzh");
            return;
        }
        WithdrawInfo info = WithdrawInfo.generateFromNc(task);
        // The button stays disabled for the length of the request, and both callbacks turn it back
        // on.
        withdrawButton.setEnabled(false);
        subscriptions.add(UnconditionalWithdrawalService.getInstance().getCoupon(false, info.amount, 0,
                String.valueOf(info.withdrawTaskId), null, new BenefitApi.ResultCallback<BaseResponse<CouponInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        withdrawButton.setEnabled(true);
                        ToastUtil.showMessageInCenter(NcActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResponse<CouponInfo> response) {
                        withdrawButton.setEnabled(true);
                        if (response != null && response.resultCode == 2000) {
                            ToastUtil.showMessageInCenter(NcActivity.this, getString(R.string.withdraw_requested));
                            // Reloads so the amount and the month total show the new state.
                            load();
                        } else {
                            // Shows the server's errMsg when it has one, otherwise the generic
                            // failure text.
                            ToastUtil.showMessageInCenter(NcActivity.this, response == null || TextUtils.isEmpty(response.errMsg)
                                    ? getString(R.string.withdraw_failed) : response.errMsg);
                        }
                    }
                }));
    }
}
