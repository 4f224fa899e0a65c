/*
 * Wraps the game-center HTTP endpoints for levels, rewards, coins, coupons, beans and video
 * rewards in RxJava 1 calls. Each method builds a parameter map and adds an auth token, and
 * usually also a timestamp in seconds. It subscribes on a background scheduler and delivers the
 * result on the Android main thread through HttpsObserver, which forwards it to an
 * ObserverCallBack. Two methods chain two requests with flatMap, so the second request runs only
 * if the first one answered resultCode 2000. The returned Subscription is the caller's handle for
 * unsubscribing.
 */
package com.daltedex.game;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.framework.thread.Callback;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.puzzle.bean.VideoRewardBean;
import com.daltedex.smartdialer.utils.ProcessNetworkUtils;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.crazyso.CrazyUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameCommon {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static GameCommon instance;

    private GameCommon() {

    }

    /**
     * The null check is repeated inside the lock, so two threads that both pass the first check
     * still create only one instance.
     */
    public static GameCommon getInstance() {
        if (instance == null) {
            synchronized (GameCommon.class) {
                if (instance == null) {
                    instance = new GameCommon();
                }
            }
        }
        return instance;
    }


    /**
     * Fetches the next prize info for gameType and reports it to callback on the main thread;
     * callback gets null for any failure, so it cannot tell a network error from a bad result
     * code.
     */
    public static Subscription fetchGameNextInfo(String gameType, @Nullable final Callback<GetNextPrizeInfoBean> callback) {
        // With no connection this shows a toast and returns null without ever invoking callback,
        // so callers must handle a null Subscription.
        if (!ProcessNetworkUtils.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请稍后重试");
            return null;
        }

        // Uses AccountUtil's token rather than this class's getAuthToken, and runs on the network
        // executor.
        return NetHandler.createService(GameCenterService.class).getNextPrizeInfo(AccountUtil.getAuthToken(), "v2", gameType)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<GetNextPrizeInfoBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.call(null);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<GetNextPrizeInfoBean> response) {
                        // Only resultCode 2000 with a non-null result counts as success; for
                        // example, resultCode 4000 with data still yields null.
                        if (response == null
                                || response.resultCode != 2000
                                || response.result == null) {
                            if (callback != null) {
                                callback.call(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.call(response.result);
                            }
                        }
                    }
                });
    }

    /**
     * 获取authtoken
     *
     * @return authtoken
     */
    public static String getAuthToken() {
        String cookie;
        String value = "";
        // Reads the stored cookie string under "seattle_tp_cookie" and returns an empty string
        // when the cookie is null or contains no auth_token key.
        cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (cookie == null) {
            return value;
        }
        // start moves past the 11-character key; for example, cookie "a=1; auth_token=abc; b=2"
        // puts start at the first letter of "abc", end at the next ';', and the value is "abc".
        int length = "auth_token=".length();
        int start = cookie.indexOf("auth_token=");
        if (start >= 0) {
            start += length;
            int end = cookie.indexOf(";", start);
            // Without a following ';' the token runs to the end of the string, so "auth_token=xyz"
            // yields "xyz".
            if (end < 0) {
                end = cookie.length();
            }
            value = cookie.substring(start, end);
        }
        return value;
    }


    /**
     * Callback type for every request method except fetchGameNextInfo; completion is not reported
     * to it.
     */
    public interface ObserverCallBack<T> {
        void onNext(T t);

        void onError(Throwable e);
    }

    /**
     * Adapts an ObserverCallBack to an Rx Observer; the callback is invoked without a null check,
     * so it must not be null.
     */
    static class HttpsObserver<T> implements Observer<T> {
        ObserverCallBack<T> tObserverCallBack;

        public HttpsObserver(ObserverCallBack<T> tObserverCallBack) {
            this.tObserverCallBack = tObserverCallBack;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * Prints the stack trace, then passes the error on; failures raised by the flatMap checks
         * below arrive here as plain Throwables that carry the server's errMsg.
         */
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

    /**
     * Short form that never doubles; its argument order differs from the overload it delegates to.
     */
    public Subscription finishLevelWithReward(int missionId, String gameType, String version, final ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack) {
        return finishLevelWithReward(false, gameType, missionId, version, observerCallBack);
    }

    /**
     * Reports a passed level and then claims the level reward, but only if the server accepted the
     * report; the reward response is what reaches observerCallBack.
     */
    public Subscription finishLevelWithReward(boolean dolbe, String gameType, int missionId, final String version, final ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack) {
        // Seconds since the epoch; for example, 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        // The same map is handed to both requests, so game_type, mission and ticket_version also
        // reach the reward call.
        final Map map = new HashMap();
        map.put("game_type", gameType);
        map.put("mission", missionId);
        map.put("ticket_version", "1");

        return NetHandler.createService(GameCenterService.class).passLevelNotReward(getAuthToken(), timestamp, "v3.5", map)
                .flatMap(new Func1<BaseResponse<FinishFightBean>, Observable<BaseResponse<FinishFightResult>>>() {
                    @Override
                    public Observable<BaseResponse<FinishFightResult>> call(BaseResponse<FinishFightBean> baseResponse) {
                        // The chain fails unless resultCode is 2000, result is present and
                        // isSuccess is true; a failure skips the reward request and goes to
                        // onError.
                        if (baseResponse.resultCode != 2000 || baseResponse.result == null || !baseResponse.result.isSuccess) {
                            return Observable.error(new Throwable("api access failed, error message:" + baseResponse.errMsg));
                        } else {
                            // "times" is added only after the first response has passed the check,
                            // just before the map is handed to passGameReward.
                            if (dolbe){
                                map.put("times", 2);
                            }
                            // The reward call takes a fresh timestamp instead of reusing the first
                            // request's timestamp.
                            return NetHandler.createService(GameCenterService.class).passGameReward(getAuthToken(), System.currentTimeMillis() / 1000, map, version);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Requests a guaranteed red packet and reshapes the SendCoins answer into a FinishFightResult,
     * so callers get the same type as finishLevelWithReward.
     */
    public Subscription sendCoinsWithReward(boolean dolbe, String gameType, int mission, final ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack) {
        long timestamp = System.currentTimeMillis() / 1000;
        final Map map = new HashMap();
        map.put("game_type", gameType);
        map.put("type", "guaranteed_red_packet");
        map.put("mission", mission);
        map.put("ticket_version", "1");
        // Doubling is sent here as is_double=1, whereas finishLevelWithReward sends times=2.
        if (dolbe) {
            map.put("is_double", 1);
        }
        return NetHandler.createService(GameCenterService.class).sendCoins(getAuthToken(),
                timestamp, map, "v3.5")
                .flatMap(new Func1<BaseResponse<SendCoins>, Observable<BaseResponse<FinishFightResult>>>() {
                    @Override
                    public Observable<BaseResponse<FinishFightResult>> call(BaseResponse<SendCoins> sendCoinsBaseResponse) {
                        // Same 2000 rule as in finishLevelWithReward; a null result also counts as
                        // failure.
                        if (sendCoinsBaseResponse.resultCode != 2000 || sendCoinsBaseResponse.result == null) {
                            return Observable.error(new Throwable("api access failed, error message:" + sendCoinsBaseResponse.errMsg));
                        } else {
                            return Observable.create(new Observable.OnSubscribe<BaseResponse<FinishFightResult>>() {
                                @Override
                                public void call(Subscriber<? super BaseResponse<FinishFightResult>> subscriber) {
                                    // Nothing is emitted if the subscriber has already
                                    // unsubscribed.
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    // resultCode is set to 2000 by hand, so the built response
                                    // carries the success code; only coins, showCash and
                                    // isCouponMax are copied over.
                                    BaseResponse<FinishFightResult> finishFightResultBaseResponse = new BaseResponse();
                                    finishFightResultBaseResponse.resultCode = 2000;
                                    FinishFightResult finishFightResult = new FinishFightResult();
                                    finishFightResult.coins = sendCoinsBaseResponse.result.coins;
                                    finishFightResult.curShowCash = sendCoinsBaseResponse.result.showCash;
                                    finishFightResult.isCouponMax = sendCoinsBaseResponse.result.isCouponMax;
                                    finishFightResultBaseResponse.result = finishFightResult;

                                    subscriber.onNext(finishFightResultBaseResponse);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Reports a passed puzzle level without claiming a reward, using API version v3.6 instead of
     * the v3.5 used by finishLevelWithReward.
     */
    public Subscription finishLevel(int missionId, final ObserverCallBack<BaseResponse<FinishFightBean>> observerCallBack) {
        long timestamp = System.currentTimeMillis() / 1000;
        Map map = new HashMap();
        map.put("game_type", "puzzle");
        map.put("mission", missionId);
        map.put("ticket_version", "1");
        return NetHandler.createService(GameCenterService.class).passLevelNotReward(getAuthToken(),
                timestamp, "v3.6", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Claims a puzzle level reward directly, with no level report before it.
     */
    public Subscription passGameReward(int missionId, int times, final String version, final ObserverCallBack<BaseResponse<FinishFightResult>> observerCallBack) {
        long timestamp = System.currentTimeMillis() / 1000;
        Map map = new HashMap();
        map.put("game_type", "puzzle");
        map.put("mission", missionId);
        // The times argument travels under the key "tag".
        map.put("tag", times);
        return NetHandler.createService(GameCenterService.class).getUserFightReward(getAuthToken(), timestamp, map, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Looks up one reward by id; no timestamp is sent.
     */
    public Subscription getRewardInfo(String rewardId, final ObserverCallBack<BaseResponse<SendCoins>> observerCallBack) {
        return NetHandler.createService(GameCenterService.class).getRewardInfo(getAuthToken(),
                rewardId, "v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Requests a coupon with a timestamp; tag is sent under the key "count".
     */
    public Subscription getCoupon(int source, int tag, final ObserverCallBack<BaseResponse<CouponInfo>> observerCallBack) {
        Map map = new HashMap();
        map.put("source", source);
        map.put("count", tag);
        long timestamp = System.currentTimeMillis() / 1000;
        return NetHandler.createService(GameCenterService.class).getCoupon(getAuthToken(), timestamp, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Unlike the overload above, this one calls the sendCoupon endpoint with no timestamp and
     * sends level under the key "tag".
     */
    public Subscription getCoupon(int source, int tag, int level, String toastName, final ObserverCallBack<BaseResponse<CouponInfo>> observerCallBack) {
        Map map = new HashMap();
        map.put("source", source);
        map.put("count", tag);
        map.put("tag", level);
        // pkg_name is included only when toastName is non-empty.
        if (!TextUtils.isEmpty(toastName)) {
            map.put("pkg_name", toastName);
        }
        return NetHandler.createService(GameCenterService.class).sendCoupon(getAuthToken(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    public Subscription sendCoupon(Map<String, Object> param, final ObserverCallBack<BaseResponse<CouponInfo>> observerCallBack) {

        return NetHandler.createService(GameCenterService.class).sendCoupon(getAuthToken(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Picks the endpoint by whether param has a "tag" key: with it, sendUserCoins without a
     * timestamp; without it, sendCoins with one. Both use AccountUtil's token.
     */
    public Subscription sendCoins(Map<String, Object> param, final ObserverCallBack<BaseResponse<SendCoins>> observerCallBack) {
        if (param.containsKey("tag")) {
            return NetHandler.createService(GameCenterService.class).sendUserCoins(AccountUtil.getAuthToken(), "v3.5", param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(observerCallBack));
        } else {
            long timestamp = System.currentTimeMillis() / 1000;
            return NetHandler.createService(GameCenterService.class).sendCoins(AccountUtil.getAuthToken(),
                    timestamp, param, "v3.5")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(observerCallBack));
        }
    }

    /**
     * Same request as the two-int getCoupon, but the caller builds the map.
     */
    public Subscription getCoupon(Map<String, Object> param, final ObserverCallBack<BaseResponse<CouponInfo>> observerCallBack) {
        long timestamp = System.currentTimeMillis() / 1000;
        return NetHandler.createService(GameCenterService.class).getCoupon(getAuthToken(), timestamp, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }


    // ------------------bean info-----------------------------
    public static String createSign(String id, long timetampe) {
        // Hashes id, the current auth token and the timestamp joined as one string; for example,
        // id "7" and timestamp 100 hash "7" + token + "100".
        String sign = MD5Util.getMD5(id + getAuthToken() + timetampe);
        // The result is "v1" followed by the first 10 characters of the hash, 12 characters in
        // all.
        return "v1" + sign.substring(0, 10);
    }

    /**
     * Short form with empty game code and position, so neither key is sent.
     */
    public Subscription receiveBeans(int source, int userTag, int tag, int ecpm, final ObserverCallBack<BaseResponse<BeanInfo>> observerCallBack) {
        return receiveBeans(source, userTag, tag, ecpm, "", "", observerCallBack);
    }

    public Subscription receiveBeans(int source, int userTag, int tag, int ecpm, String gameCode, String position, final ObserverCallBack<BaseResponse<BeanInfo>> observerCallBack){
        // An ecpm of 0 is only logged as a warning; the request still goes out.
        if (ecpm == 0){
            TLog.w("ApiService", "receiveBeans ecpm:" + ecpm + ";gameCode:" + gameCode + ";position:" + position);
        }
        // Uses server time in seconds, not the device clock.
        long timestamp = ServerTimeHelper.getServerTime() / 1000;
        // Both values are derived from the same timestamp that is sent as "ts".
        String encryptString = CrazyUtil.a(timestamp, ecpm);
        String tu = CrazyUtil.b(timestamp, userTag);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("source", source);
        hashMap.put("ts", timestamp);
        hashMap.put("tu", tu);
        hashMap.put("en_params", encryptString);
        if (!TextUtils.isEmpty(gameCode)){
            hashMap.put("game_code", gameCode);
        }
        if (!TextUtils.isEmpty(position)){
            hashMap.put("position", position);
        }
        // tag is sent only when it is positive; 0 or a negative value leaves the key out.
        if (tag > 0) {
            hashMap.put("tag", tag);
        }
        // Goes through the singleton, so calling this on any instance behaves the same.
        return getInstance().receiveBeans(hashMap, observerCallBack);
    }

    /**
     * Sends a prepared map; the header timestamp is read again here, and the call is subscribed on
     * the postui executor rather than the io scheduler.
     */
    public Subscription receiveBeans(HashMap<String, Object> map, final ObserverCallBack<BaseResponse<BeanInfo>> observerCallBack) {
        long timestamp = ServerTimeHelper.getServerTime() / 1000;
        return NetHandler.createService(GameCenterService.class).receiveBeans(AccountUtil.getAuthToken(), timestamp, map)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Private worker for the public videoReward, built the same way as receiveBeans with a map.
     */
    private Subscription videoReward(HashMap<String, Object> map, final ObserverCallBack<BaseResponse<VideoRewardBean>> observerCallBack) {
        long timestamp = ServerTimeHelper.getServerTime() / 1000;
        return NetHandler.createService(GameCenterService.class).videoReward(AccountUtil.getAuthToken(), timestamp, map)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Builds the map from a server timestamp and ecpm alone; the value derived from them goes
     * under "en_params".
     */
    public Subscription videoReward(int ecpm, final ObserverCallBack<BaseResponse<VideoRewardBean>> observerCallBack) {
        long timestamp = ServerTimeHelper.getServerTime() / 1000;
        String encryptString = CrazyUtil.a(timestamp, ecpm);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ts", timestamp);
        hashMap.put("en_params", encryptString);
        return getInstance().videoReward(hashMap, observerCallBack);
    }
}
