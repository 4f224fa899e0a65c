/*
 * Wraps the game server's reward, coupon, coin and bean endpoints behind callback-style methods.
 * Most request methods build a parameter map and add an auth token and usually a timestamp in
 * seconds. They then create a Retrofit service through NetHandler, run the request off the main
 * thread and deliver the result on the main thread through CallbackObserver, which forwards onNext
 * and onError to a ResultCallback. Each request method returns its Subscription so the caller can
 * unsubscribe. The token comes either from the stored cookie or from AccountUtil, and timestamps
 * come from the device clock or ServerTimeHelper depending on the method.
 */
package com.game.baseutil.net;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService;
import com.daltedex.module_pixelpaint.net.retrofit.UserProfile;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.puzzle.bean.VideoRewardBean;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.crazyso.CrazyUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BenefitApi {
    private static volatile BenefitApi instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully constructed
     * instance.
     */
    public static BenefitApi getInstance() {
        if (instance == null) {
            synchronized (BenefitApi.class) {
                if (instance == null) {
                    instance = new BenefitApi();
                }
            }
        }
        return instance;
    }

    /**
     * Finds "auth_token=" in the saved cookie and returns the characters up to the next ';' or the
     * end. For example, "a=1; auth_token=xyz; b=2" yields "xyz", and a cookie without the key
     * yields an empty string.
     */
    public static String getAuthTokenFromCookie() {
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (cookie ==null){
            return "";
        }
        String key = "auth_token=";
        int authTokenPos = cookie.indexOf(key);
        if (authTokenPos < 0)
            return "";
        int authTokenPosEnd = cookie.indexOf(";", authTokenPos + key.length());
        // With no ';' after the key, the token runs to the end of the cookie.
        authTokenPosEnd = authTokenPosEnd < 0 ? cookie.length() : authTokenPosEnd;
        String authToken = cookie.substring(authTokenPos + key.length(), authTokenPosEnd);
        return authToken;
    }

    /**
     * Receives either the parsed response or the error; completion is not forwarded.
     */
    public interface ResultCallback<T> {
        void onError(Throwable e);

        void onNext(T t);
    }

    static class CallbackObserver<T> implements Observer<T> {
        ResultCallback<T> callback;

        public CallbackObserver(ResultCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The stack trace is printed before the error reaches the caller's callback.
            e.printStackTrace();
            callback.onError(e);
        }

        @Override
        public void onNext(T t) {
            callback.onNext(t);
        }
    }


    /**
     * Same as claimLevelRewardBoosted with the reward not doubled.
     */
    public Subscription claimLevelReward(int mission, String version, ResultCallback<BaseResponse<FinishFightResult>> callback) {
        return claimLevelRewardBoosted(false, mission, version,callback);
    }

    /**
     * Chains two requests. First it reports the finished level to finish_fight with api_version
     * v3.5. Only when that answer has resultCode 2000, a non-null result and isSuccess true does
     * it claim the reward from get_fight_reward, using the same params map, a fresh timestamp and
     * the caller's version. Any other answer turns into an error carrying errMsg, which reaches
     * callback.onError.
     */
    public Subscription claimLevelRewardBoosted(boolean doubleReward, int mission, String version, ResultCallback<BaseResponse<FinishFightResult>> callback) {
        long ts = System.currentTimeMillis() / 1000;
        final Map<String, Object> params = new HashMap<>();
        params.put("game_type", "puzzle");
        params.put("mission", mission);
        params.put("ticket_version", "1");

        return NetHandler.createService(BenefitService.class)
                .passLevelNotReward(getAuthTokenFromCookie(),ts,"v3.5",params)
                .flatMap(new Func1<BaseResponse<FinishFightBean>, Observable<BaseResponse<FinishFightResult>>>() {
                    @Override
                    public Observable<BaseResponse<FinishFightResult>> call(BaseResponse<FinishFightBean> fightBeanBaseResponse) {
                        if (fightBeanBaseResponse.resultCode==2000
                                && fightBeanBaseResponse.result!=null
                                && fightBeanBaseResponse.result.isSuccess){
                            // times=2 is added to the shared map only after finish_fight has
                            // already answered, so only the reward request carries it.
                            if (doubleReward){
                                params.put("times",2);
                            }
                            return NetHandler.createService(BenefitService.class)
                                    .passGameReward(getAuthTokenFromCookie(),System.currentTimeMillis()/1000 ,params,version);

                        }else {
                            return Observable.error(new Throwable("api access failed, error message:" + fightBeanBaseResponse.errMsg));

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));

    }


    //通知关卡完成（api_version v3.6）
    public Subscription notifyLevelPassed(int mission, ResultCallback<BaseResponse<FinishFightBean>> callback) {
        // Sends only the finish_fight call, with api_version v3.6; the response goes to the
        // callback without any resultCode check.
        long ts = System.currentTimeMillis() / 1000;
        final Map<String, Object> params = new HashMap<>();
        params.put("game_type", "puzzle");
        params.put("mission", mission);
        params.put("ticket_version", "1");
        return NetHandler.createService(BenefitService.class)
                .passLevelNotReward(getAuthTokenFromCookie(),ts,"v3.6",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));

    }



    //获取具体关卡的奖励，使用post
    public Subscription claimFightReward(int mission,int tag,String version,ResultCallback<BaseResponse<FinishFightResult>> callback){
        // Posts mission and tag to get_user_fight_reward; unlike the level-pass path, no
        // ticket_version is sent.
        long ts = System.currentTimeMillis() / 1000;
        final Map<String, Object> params = new HashMap<>();
        params.put("game_type", "puzzle");
        params.put("mission", mission);
        params.put("tag",tag);
        return NetHandler.createService(BenefitService.class)
                .getUserFightReward(getAuthTokenFromCookie(),ts,params,version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }



    //游戏中心
    public Subscription getRewardInfo2(String version, ResultCallback<BaseResponse<SendCoins>> callback) {
        // No timestamp is sent; api_version is fixed at v3.5, while version travels as a separate
        // argument.
        return NetHandler.createService(GameCenterService.class)
                .getRewardInfo(getAuthTokenFromCookie(),version,"v3.5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    public Subscription fetchCoupon(int type, int count, ResultCallback<BaseResponse<CouponInfo>> callback) {
        final Map<String, Object> params = new HashMap<>();
        // The type argument is sent under the key "source".
        params.put("source", type);
        params.put("count", count);
        long ts = System.currentTimeMillis()/1000;
        return NetHandler.createService(GameCenterService.class)
                .getCoupon(getAuthTokenFromCookie(),ts,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    public Subscription sendCoupon2(int source, int count, int tag, String pkg, ResultCallback<BaseResponse<CouponInfo>> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("count", count);
        params.put("tag", tag);
        // pkg_name is added only when pkg is non-empty.
        if (!TextUtils.isEmpty(pkg))
            params.put("pkg_name",pkg);

        return NetHandler.createService(GameCenterService.class)
                .sendCoupon(getAuthTokenFromCookie(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Sends the caller's map as given, so the caller must supply every field the endpoint expects.
     */
    public Subscription sendCouponWithParams(Map<String, Object> params, ResultCallback<BaseResponse<CouponInfo>> callback) {
       return NetHandler.createService(GameCenterService.class)
                .sendCoupon(getAuthTokenFromCookie(),params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }


    //游戏中心
    public Subscription sendUserCoins2(Map<String, Object> params, ResultCallback<BaseResponse<SendCoins>> callback) {
        // The presence of the "tag" key chooses the endpoint: with it, sendUserCoins is called
        // without a timestamp; without it, sendCoins is called with a seconds timestamp. Both use
        // AccountUtil's token rather than the cookie token.
        if (params.containsKey("tag")) {
            return NetHandler.createService(GameCenterService.class)
                    .sendUserCoins(AccountUtil.getAuthToken(), "v3.5", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackObserver<>(callback));
        } else {
            long ts = System.currentTimeMillis() / 1000;
            return NetHandler.createService(GameCenterService.class)
                    .sendCoins(AccountUtil.getAuthToken(), ts,params,"v3.5")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackObserver<>(callback));
        }
    }


    public Subscription refreshCoinInfo2(ResultCallback<BaseResponse<UserProfile>> callback) {
        // This call uses api_version v8 and sends no timestamp.
        return NetHandler.createService(GameCenterService.class)
                .refreshCoinInfo(getAuthTokenFromCookie(),"v8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }


    /**
     * Passes empty gameCode and position, so neither field is sent.
     */
    public Subscription receiveBeans2(int source, int beatCount, int ecpm, int tag, ResultCallback<BaseResponse<BeanInfo>> callback) {
        return receiveBeansAt(source, beatCount, ecpm, tag, "", "", callback);
    }


    /**
     * Builds the bean request from server time rather than the device clock. ts is server
     * milliseconds divided by 1000 and goes into the body together with en_params from CrazyUtil.a
     * and tu from CrazyUtil.b. receiveBeansRaw then computes its own timestamp for the query.
     */
    public Subscription receiveBeansAt(int source, int beatCount, int ecpm, int tag, String gameCode, String position, ResultCallback<BaseResponse<BeanInfo>> callback) {

        // A zero ecpm is only logged as a warning; the request is still sent.
        if (ecpm == 0) {
            TLog.w("ApiService", "receiveBeans ecpm:" + ecpm + ";gameCode:" + gameCode + ";position:" + position);
        }

        long ts = ServerTimeHelper.getServerTime() / 1000;
        String enParams = CrazyUtil.a(ts, ecpm);
        String tu = CrazyUtil.b(ts, beatCount);

        HashMap<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("ts", ts);
        params.put("tu", tu);
        params.put("en_params", enParams);

        if (!TextUtils.isEmpty(gameCode)) {
            params.put("game_code", gameCode);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }

        // tag is sent only when it is positive; 0 or a negative value leaves it out.
        if (tag > 0) {
            params.put("tag", tag);
        }
        return getInstance().receiveBeansRaw(params, callback);
    }



    /**
     * Subscribes on BackgroundExecutor.postui() instead of the io scheduler used elsewhere; the ts
     * computed here is separate from any ts already in params.
     */
    public Subscription receiveBeansRaw(HashMap<String, Object> params, ResultCallback<BaseResponse<BeanInfo>> callback) {
        long ts = ServerTimeHelper.getServerTime() / 1000;
        return NetHandler.createService(GameCenterService.class)
                .receiveBeans(AccountUtil.getAuthToken(), ts, params)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }


    /**
     * Follows the same pattern as receiveBeansRaw, but posts to the videoReward endpoint.
     */
    private Subscription fetchVideoReward(HashMap<String, Object> params, ResultCallback<BaseResponse<VideoRewardBean>> callback) {
        long ts = ServerTimeHelper.getServerTime() / 1000;
        return NetHandler.createService(GameCenterService.class)
                .videoReward(AccountUtil.getAuthToken(), ts, params)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Sends ts and an en_params value built from ts and beatCount, following the same pattern as
     * receiveBeansAt but without source or tu.
     */
    public Subscription requestVideoReward(int beatCount, ResultCallback<BaseResponse<VideoRewardBean>> callback) {
        long ts = ServerTimeHelper.getServerTime() / 1000;
        String enParams = CrazyUtil.a(ts, beatCount);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ts", ts);
        params.put("en_params", enParams);
        return getInstance().fetchVideoReward(params, callback);
    }
}
