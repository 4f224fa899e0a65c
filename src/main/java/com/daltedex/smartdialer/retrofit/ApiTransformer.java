/*
 * Applied with compose, it flatMaps each response into either its result or an error, so
 * subscribers get bare results and see every failure in onError.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import rx.Observable;

/**
 * Unwraps the result of a 2000 response; any other code becomes an error whose message is the code.
 */
public class ApiTransformer<T> implements Observable.Transformer<BaseResponse<T>, T> {

    @Override
    public Observable<T> call(Observable<BaseResponse<T>> upstream) {
        return upstream.flatMap(response -> {
            if (response == null) {
                return Observable.error(new Throwable("null response"));
            }
            if (response.resultCode != 2000) {
                return Observable.error(new Throwable(String.valueOf(response.resultCode)));
            }
            // RxJava 1 allows a null item, so a 2000 answer without a result reaches onNext as
            // null.
            return Observable.just(response.result);
        });
    }
}
