package com.game.idiomhero.net;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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

    interface Service {
        @POST(PATH_SEND_COINS)
        Observable<JsonElement> post(@Query("_token") String token, @Body Map<String, Object> params);
    }

    private static final ApiClient INSTANCE = new ApiClient();

    private final Gson gson = new Gson();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> Subscription postParams(Map<String, Object> params, ApiCallback<T> callback) {
        return NetHandler.createService(Service.class).post(AccountUtil.getAuthToken(), params)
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

        Type type() {
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }
}
