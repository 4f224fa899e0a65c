/*
 * Offers the coupons earned by installing an advertised app and claims them on one tap. The
 * constructor fixes the coupon count and hooks up the caller's dismiss listener; onCreate fills in
 * the text and wires the claim button. claim sends the request through ZhitouHelper. It tells the
 * reward listener only on a resultCode of 2000 and shows a toast otherwise. It dismisses the
 * dialog in every case, so the caller's dismiss listener runs after each attempt.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.gamecenter.zhitou.ZhitouHelper;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.framework.net.ObserverCallBack;
import com.tool.matrix_talentedme.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * After an advertised app was installed: offers its withdraw coupons; "领取" claims them and tells
 * the reward listener.
 */
public class ZhuiTouAdClickHintDialog extends Dialog {

    private final int placementId;
    private final ZhuitouAdModel adModel;
    private final String position;
    private final int couponNum;
    /**
     * Owned by the caller: the claim request is added to it so the caller can end it together with
     * its other work. When it is null, this class keeps no handle on the request.
     */
    private final CompositeSubscription subscriptions;
    private final ZhuiTouDialogOnRewardListener rewardListener;

    public ZhuiTouAdClickHintDialog(Context context, int placementId, ZhuitouAdModel adModel, String position, int couponNum,
                                    DialogInterface.OnDismissListener onDismissListener, CompositeSubscription subscriptions,
                                    ZhuiTouDialogOnRewardListener rewardListener) {
        super(context);
        this.placementId = placementId;
        this.adModel = adModel;
        this.position = position;
        // Zero or a negative count falls back to the model: couponNum 0 with a model reporting 5
        // shows 5 coupons.
        this.couponNum = couponNum > 0 ? couponNum : adModel.getCouponNum();
        this.subscriptions = subscriptions;
        this.rewardListener = rewardListener;
        setOnDismissListener(onDismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhuitou_click_hint);
        ((TextView) findViewById(R.id.zhuitou_hint_text)).setText("安装成功，领取" + couponNum + "张提现券");
        findViewById(R.id.zhuitou_hint_claim).setOnClickListener(this::claim);
    }

    private void claim(View view) {
        // The button is disabled first so a second tap cannot send another claim while the first
        // is pending. It is never enabled again, because every answer dismisses the dialog.
        view.setEnabled(false);
        Subscription subscription = ZhitouHelper.getCoupon(true, placementId, 0, adModel.ecpm(), position, adModel.pkgName,
                new ObserverCallBack<BaseResponse<CouponInfo>>() {
                    @Override
                    public void onNext(BaseResponse<CouponInfo> response) {
                        // A null response or any other code counts as failure: the player gets a
                        // toast and no reward.
                        if (response != null && response.resultCode == 2000) {
                            if (rewardListener != null) rewardListener.onReward();
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure also ends the dialog, so the player cannot retry from
                        // it.
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                        dismiss();
                    }
                });
        if (subscriptions != null) subscriptions.add(subscription);
    }
}
