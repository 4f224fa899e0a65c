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

    private GameCenterService service() {
        return NetHandler.createService(GameCenterService.class);
    }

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
        Map<String, Object> body = new HashMap<>();
        body.put("tag", tag);
        return subscribe(service().signin(AccountUtil.getAuthToken(), body), callBack);
    }

    /**
     * Gets one answer or one error; completion needs no handling.
     */
    public abstract static class ObserverCallBack<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }
    }
}
