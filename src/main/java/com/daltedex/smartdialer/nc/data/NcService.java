/*
 * Retrofit declarations whose calls return RxJava Observables, so no request goes out until a
 * caller subscribes. Each call carries the user's token in the _token query. The two no_coupon
 * calls decode into the pixelpaint module's BaseResponse, and the account call decodes into the
 * base module's BaseResponse.
 */
package com.daltedex.smartdialer.nc.data;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The withdraw account query, the user's no-coupon withdrawal and its request. */
public interface NcService {
    /**
     * The token and task id go in the query string, and params goes as the request body, encoded
     * by the service's converter.
     */
    @POST("/yellowpage_v3/matrix_general/no_coupon/send_coupon")
    Observable<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>> sendCoupon(@Query("_token") String token,
            @Query("coupon_task_id") String couponTaskId, @Body Map<String, Object> params);

    @GET("/yellowpage_v3/matrix_general/no_coupon/info")
    Observable<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<WithdrawTaskBean>> getWithdrawTask(@Query("_token") String token);

    /**
     * This is the only path here with the /a/fw prefix; type is passed through as the caller gives
     * it.
     */
    @GET("/a/fw/yellowpage_v3/matrix_general/crazy_vegas/withdraw/account_info")
    Observable<BaseResponse<WithdrawAccountInfo>> getAccountInfo(@Query("_token") String token, @Query("type") String type);
}
