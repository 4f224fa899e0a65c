/*
 * Singleton wrapper around FixViewService. It builds the service, attaches the auth token, runs
 * the request on the network executor and delivers the result on Android's main thread. Callers
 * pass an ObserverCallBack and keep the returned Subscription to cancel delivery.
 */
package com.daltedex.smartdialer.gamecenter.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.gamecenter.model.GameRewardInfo;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The floating coupon bubble's call to the game server. The request runs in the background; the
 * callback gets the answer on the main thread.
 */
public class FixViewNetApiManager {

    private static final FixViewNetApiManager INSTANCE = new FixViewNetApiManager();

    public static FixViewNetApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the service on each call; unsubscribing the result stops the callback from firing.
     */
    public Subscription gameRewardInfo(ObserverCallBack<BaseResponse<GameRewardInfo>> callBack) {
        return NetHandler.createService(FixViewService.class).gameRewardInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Gets one answer or one error; completion needs no handling.
     */
    public abstract static class ObserverCallBack<T> extends Subscriber<T> {
        /**
         * Left empty so that subclasses only write onNext and onError.
         */
        @Override
        public void onCompleted() {
        }
    }
}
