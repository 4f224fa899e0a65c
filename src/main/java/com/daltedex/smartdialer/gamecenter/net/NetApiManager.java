/*
 * Singleton facade over GameCenterService and ApiClient for the home screen's requests. Almost
 * every method fetches the current auth token and calls one GameCenterService endpoint. It then
 * passes the Observable through subscribe(), which runs it on the network executor and delivers to
 * the caller's ObserverCallBack on the main thread. The returned Subscription is the caller's
 * handle for cancelling. sendCoins is the exception: it builds a parameter map and goes through
 * ApiClient with ApiClient's own callback type.
 */
package com.daltedex.smartdialer.gamecenter.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanIsShowInfo;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanReward;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserList;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.model.TimeRewardModel;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The home screen's calls to the game server. Requests run in the background; the callback gets
 * the answer on the main thread.
 */
public class NetApiManager {

    private static final NetApiManager INSTANCE = new NetApiManager();

    public static NetApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a fresh service proxy for each request rather than caching one.
     */
    private GameCenterService service() {
        return NetHandler.createService(GameCenterService.class);
    }

    /**
     * Shared threading for all Rx calls here: subscribeOn puts the request on the network
     * executor, and observeOn moves onNext and onError to the main thread, so callbacks may touch
     * views.
     */
    private static <T> Subscription subscribe(Observable<T> observable, ObserverCallBack<T> callBack) {
        return observable.subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    public Subscription recommendTab(ObserverCallBack<BaseResponse<JsonObject>> callBack) {
        return subscribe(service().recommendTab(AccountUtil.getAuthToken()), callBack);
    }

    public Subscription getHundredYuanIsShowInfo(ObserverCallBack<BaseResponse<HundredYuanIsShowInfo>> callBack) {
        return subscribe(service().hundredYuanIsShow(AccountUtil.getAuthToken()), callBack);
    }

    /**
     * type is passed to hundredYuanUserList unchanged, alongside the token.
     */
    public Subscription getHundredYuanUserList(String type, ObserverCallBack<BaseResponse<HundredYuanUserList>> callBack) {
        return subscribe(service().hundredYuanUserList(AccountUtil.getAuthToken(), type), callBack);
    }

    public Subscription getGroupRedPacketInfo(ObserverCallBack<BaseResponse<com.daltedex.smartdialer.chatreward.model.GroupRewardBean>> callBack) {
        return subscribe(service().groupRedPacketInfo(AccountUtil.getAuthToken()), callBack);
    }

    public Subscription hundredYuanReward(ObserverCallBack<BaseResponse<HundredYuanReward>> callBack) {
        return subscribe(service().hundredYuanReward(AccountUtil.getAuthToken()), callBack);
    }

    public Subscription signinInfo(ObserverCallBack<BaseResponse<SigninInfo>> callBack) {
        return subscribe(service().signinInfo(AccountUtil.getAuthToken()), callBack);
    }

    /** Signs today; {@code tag} is the coupon tag of the stat touch, -1 for a plain tap. */
    public Subscription signin(int tag, ObserverCallBack<BaseResponse<SigninReward>> callBack) {
        // The tag goes into a map body, so -1 for a plain tap is sent as is.
        Map<String, Object> body = new HashMap<>();
        body.put("tag", tag);
        return subscribe(service().signin(AccountUtil.getAuthToken(), body), callBack);
    }

    public Subscription treasureBoxInfo(ObserverCallBack<BaseResponse<HomeBoxInfo>> callBack) {
        return subscribe(service().treasureBoxInfo(AccountUtil.getAuthToken()), callBack);
    }

    public Subscription offlineRewardConfig(ObserverCallBack<BaseResponse<OfflineRewardConfigBean>> callBack) {
        return subscribe(service().offlineRewardConfig(AccountUtil.getAuthToken()), callBack);
    }

    public Subscription timeRewardInfo(ObserverCallBack<BaseResponse<TimeRewardModel>> callBack) {
        return subscribe(service().timeRewardInfo(AccountUtil.getAuthToken()), callBack);
    }

    /**
     * Claims a reward of {@code type}: {@code coins} is the fixed amount of a popup-ad claim (0 lets
     * the server pay by the coupon {@code tag}), {@code offlineMinutes} the time away of an offline
     * reward; zero values are left out.
     */
    public Subscription sendCoins(String type, boolean isDouble, int coins, int offlineMinutes, int tag,
                                  ApiClient.ApiCallback<ApiResponse<SendCoins>> callback) {
        // Only values that carry meaning go out. Example: isDouble true, coins 0, offlineMinutes
        // 35 and tag -1 give type, is_double 1 and offline_minutes 35; coins and tag are left out
        // because they are not positive.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // is_double is sent only when true; false leaves the key out instead of sending 0.
        if (isDouble) {
            params.put("is_double", 1);
        }
        if (coins > 0) {
            params.put("coins", coins);
        }
        if (offlineMinutes > 0) {
            params.put("offline_minutes", offlineMinutes);
        }
        if (tag > 0) {
            params.put("tag", tag);
        }
        // Unlike the other methods this bypasses subscribe(); the returned Subscription comes from
        // ApiClient.
        return ApiClient.getInstance().sendCoins(params, callback);
    }

    /**
     * Gets one answer or one error; completion needs no handling.
     */
    public abstract static class ObserverCallBack<T> extends Subscriber<T> {
        /**
         * Left empty: subclasses implement only onNext and onError, which carry the single answer
         * or failure.
         */
        @Override
        public void onCompleted() {
        }
    }
}
