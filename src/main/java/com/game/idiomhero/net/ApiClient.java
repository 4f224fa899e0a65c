/*
 * Sends JSON bodies to two game-server paths through a Retrofit service obtained from NetHandler
 * on each call, with the user's auth token as the _token query parameter. Every request passes
 * through subscribe, which parses the raw JsonElement with one shared Gson into the type read from
 * the callback's own class. It subscribes on BackgroundExecutor.network() and delivers the result
 * or the error on the main thread. The singleton keeps no state but that Gson.
 */
package com.game.idiomhero.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_pixelpaint.common.Constants;
import com.game.idiomhero.model.CouponInfo2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Posts reward claims ({"type": ..., "coins": ..., ...}) to the game server; the callback gets
 * the answer, parsed as its type argument, on the main thread.
 */
public class ApiClient {

    public static final String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";
    public static final String PATH_FINISH_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/finish_fight";

    interface Service {
        @POST(PATH_SEND_COINS)
        Observable<JsonElement> post(@Query("_token") String token, @Body Map<String, Object> params);

        @POST(PATH_FINISH_FIGHT)
        Observable<JsonElement> finish(@Query("_token") String token, @Body Map<String, Object> params);
    }

    private static final ApiClient INSTANCE = new ApiClient();

    private final Gson gson = new Gson();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> Subscription postParams(Map<String, Object> params, ApiCallback<T> callback) {
        return subscribe(NetHandler.createService(Service.class).post(AccountUtil.getAuthToken(), params), callback);
    }

    /** Reports a coupon-mode idiom level as passed; the answer says whether its coupon is paid. */
    public Subscription finishLevel(int level, ApiCallback<ApiResponse<CouponInfo2>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_type", Constants.IDIOM_GAME_NAME);
        params.put("mission", level);
        params.put("is_withdraw_coupon", true);
        return subscribe(NetHandler.createService(Service.class).finish(AccountUtil.getAuthToken(), params), callback);
    }

    /**
     * Parsing runs inside map, so a body that does not fit the type reaches callback.onError just
     * as a network failure does. onCompleted does nothing, so the callback gets no completion
     * signal. Unsubscribing the returned Subscription stops the result or the error from arriving.
     */
    private <T> Subscription subscribe(Observable<JsonElement> request, ApiCallback<T> callback) {
        return request
                .map(json -> gson.<T>fromJson(json, callback.type()))
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onNext(t);
                    }
                });
    }

    public <T> Subscription sendCoins(Map<String, Object> params, ApiCallback<T> callback) {
        return postParams(params, callback);
    }

    /**
     * Subclass it with a concrete type argument: the answer is parsed as that type.
     */
    public abstract static class ApiCallback<T> {
        public abstract void onNext(T t);

        public abstract void onError(Throwable e);

        /**
         * Reads the type argument of the callback class's direct superclass: new
         * ApiCallback<ApiResponse<CouponInfo2>>() {} yields ApiResponse<CouponInfo2>. The class
         * must extend ApiCallback directly with a concrete argument; otherwise the cast fails or
         * another type is read.
         */
        Type type() {
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }
}
