/*
 * Declares the Retrofit endpoints for level rewards. Each is a POST that sends the token, a
 * seconds timestamp and, where present, api_version as query parameters, with any map as the
 * request body. Responses arrive as RxJava Observables of BaseResponse.
 */
package com.game.baseutil.net;

import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BenefitService {


    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_user_fight_reward")
    Observable<BaseResponse<FinishFightResult>> getUserFightReward(@Query("_token") String token, @Query("_ts") long ts, @Body Map<String, Object> map, @Query("api_version") String version);


    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_fight_reward")
    Observable<BaseResponse<FinishFightResult>> passGameReward(@Query("_token") String token, @Query("_ts") long ts, @Body Map<String, Object> map, @Query("api_version") String version);


    /**
     * BenefitApi calls this endpoint first, and requests get_fight_reward only after this one
     * reports success.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/finish_fight")
    Observable<BaseResponse<FinishFightBean>> passLevelNotReward(@Query("_token") String token, @Query("_ts") long ts, @Query("api_version") String version, @Body Map<String, Object> map);

    /**
     * Takes only the token and timestamp, with no body and no api_version.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward")
    Observable<BaseResponse<FinishFightResult>> getDoubleReward(@Query("_token") String token, @Query("_ts") long ts);

}
