/*
 * Declares the Retrofit endpoints for the challenge feature, each sending the session token as the
 * _token query parameter. Each method returns an RxJava Observable wrapping a BaseResponse, so the
 * request runs only once the Observable is subscribed. The paths begin with a slash, so Retrofit
 * resolves them from the host root and ignores any path in the base URL.
 */
package com.tool.supertalent.challenge.service

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import com.tool.supertalent.challenge.model.ChallengeInfo
import com.tool.supertalent.challenge.model.ChallengeRank
import com.tool.supertalent.challenge.model.EnterResult
import com.tool.supertalent.challenge.model.RewardHistory
import com.tool.supertalent.challenge.model.WinningInfoResp

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface ChallengeService {

    @GET("/yellowpage_v3/matrix_general/super_talented/activity/info")
    fun getChallengeInfo(@Query("_token") token: String?): Observable<BaseResponse<ChallengeInfo>>

    /**
     * Unlike most endpoints here, its token is non-nullable and it yields only a BooleanResult.
     */
    @GET("/yellowpage_v3/matrix_general/super_talented/event_callback")
    fun sendActiveEvent(@Query("_token") token: String): Observable<BaseResponse<BooleanResult>>

    /**
     * A POST, yet the token still travels in the query string, and there is no request body.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/activity/attend")
    fun enterChallenge(@Query("_token") token: String?): Observable<BaseResponse<EnterResult>>

    @GET("/yellowpage_v3/matrix_general/super_talented/activity/rank")
    fun getChallengeRank(@Query("_token") token: String?): Observable<BaseResponse<ChallengeRank>>

    /**
     * The token is non-nullable here, so callers must have one before requesting winning info.
     */
    @GET("/yellowpage_v3/matrix_general/super_talented/activity/winning_info")
    fun getWinningInfo(@Query("_token") token: String): Observable<BaseResponse<WinningInfoResp>>

    @GET("/yellowpage_v3/matrix_general/super_talented/activity/history_info")
    fun getRewardHistory(@Query("_token") token: String?): Observable<BaseResponse<RewardHistory>>
}
