/*
 * Fetches the user's no-coupon withdrawal task and requests coupons from a remote service, both
 * through one shared singleton. Each request reads an auth token out of a stored cookie and runs
 * the network call on the IO scheduler. The result is delivered on the main thread through
 * HttpsObserver, which forwards it to a caller-supplied BenefitApi.ResultCallback. The returned
 * Subscription lets the caller stop delivery.
 */
package com.daltedex.smartdialer.nc.data;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.game.baseutil.net.BenefitApi;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnconditionalWithdrawalService {
    /**
     * Volatile so that the double-checked lazy setup in getInstance publishes a fully built
     * object; the lock taken is BenefitApi's class object, not this class.
     */
    private static volatile UnconditionalWithdrawalService instance;

    public static UnconditionalWithdrawalService getInstance() {
        if (instance == null) {
            synchronized (com.game.baseutil.net.BenefitApi.class) {
                if (instance == null) {
                    instance = new UnconditionalWithdrawalService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the text after "auth_token=" up to the next ";" or the end of the cookie. For
     * example, "a=1; auth_token=xyz; b=2" gives "xyz", and a cookie without that key gives an
     * empty string.
     */
    public static String getAuthToken() {
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (cookie == null) {
            return "";
        }

        int startIndex = cookie.indexOf("auth_token=");
        if (startIndex < 0) {
            return "";
        }
        startIndex += "auth_token=".length();

        int index2 = cookie.indexOf(";", startIndex);

        return cookie.substring(startIndex, index2 < 0 ? cookie.length() : index2);
    }

    /**
     * Asks for the user's no-coupon withdrawal (its task, this month's withdrawals and the cash
     * limit); the callback is invoked on the main thread.
     */
    public Subscription getWithdrawTask(BenefitApi.ResultCallback<BaseResponse<WithdrawTaskBean>> callback) {
        return NetHandler.createService(NcService.class)
                .getWithdrawTask(getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(callback));
    }

    public Subscription getCoupon(boolean install, int cashAmount, int couponAmount, String couponTaskId
            , String pkgName, BenefitApi.ResultCallback<BaseResponse<CouponInfo>> callback) {
        // The cash amount is sent under "source" and the coupon amount under "tag", and install
        // picks the increase type; pkg_name is added only when it is non-empty.
        Map<String, Object> params = new HashMap<>();
        params.put("source", cashAmount);
        params.put("tag", couponAmount);
        params.put("increase_type", install ? "zhitou_install" : "zhitou_open");
        if (!TextUtils.isEmpty(pkgName)) {
            params.put("pkg_name", pkgName);
        }
        return NetHandler.createService(NcService.class)
                .sendCoupon(getAuthToken(), couponTaskId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver(callback));
    }

    /**
     * Passes Rx events on to a ResultCallback: values go to onNext, errors are printed and then
     * forwarded, and completion is ignored, so after a successful value the callback gets nothing
     * more.
     */
    static class HttpsObserver<T> implements Observer<T> {
        BenefitApi.ResultCallback<T> tObserverCallBack;

        public HttpsObserver(BenefitApi.ResultCallback<T> tObserverCallBack) {
            this.tObserverCallBack = tObserverCallBack;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            tObserverCallBack.onError(e);
        }

        @Override
        public void onNext(T t) {
            tObserverCallBack.onNext(t);
        }
    }

    public interface ObserverCallBack<T> {
        void onError(Throwable throwable);

        void onNext(T t);
    }
}
