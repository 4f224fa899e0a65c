/*
 * Posts a send_coupon request with the user's auth token and a body describing the ad: install or
 * open, placement, position, target price, ad id and package. The call runs on the network
 * executor, and results come back on the main thread to the optional callback. The returned
 * Subscription lets the caller cancel it.
 */
package com.daltedex.gamecenter.zhitou;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService;
import com.daltedex.smartdialer.framework.net.ObserverCallBack;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** Claims the withdraw coupons of a direct (install or open) ad (send_coupon). */
public class ZhitouHelper {

    public static Subscription getCoupon(boolean install, int placementId, int position, double targetPrice,
                                         String adpid, String packageName, final ObserverCallBack<BaseResponse<CouponInfo>> callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("increase_type", install ? "zhitou_install" : "zhitou_open");
        body.put("placement_id", placementId);
        body.put("position", position);
        body.put("target_price", targetPrice);
        body.put("adpid", adpid);
        body.put("package_name", packageName);
        // Nothing is sent until subscribe, and unsubscribing the returned Subscription stops
        // delivery to the callback.
        return NetHandler.createService(GameCenterService.class)
                .sendCoupon(AccountUtil.getAuthToken(), body)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<CouponInfo>>() {
                    // Completion is not forwarded; the callback hears only onNext and onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a null callback the request still runs, but its response and errors
                        // are dropped.
                        if (callBack != null) callBack.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<CouponInfo> response) {
                        if (callBack != null) callBack.onNext(response);
                    }
                });
    }
}
