/*
 * Declares the Retrofit endpoints for the lucky-prize main info, the user's bet records and the
 * watch-video report, each returning an RxJava Observable of BaseResponse. All three pass the auth
 * token as the _token query parameter. getMainInfo and watchVideo default that token to
 * AccountUtil.getAuthToken(), which Kotlin callers evaluate on each call, while getMyRecord needs
 * the token passed explicitly.
 */
package com.daltedex.smartdialer.luckyPrize.model

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeMainInfoResp
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeRecord
import com.daltedex.smartdialer.luckyPrize.model.beans.WatchVideoResp
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface LuckyPrizeService {
    companion object {
        const val PARAM_TOKEN = "_token"

        // 主界面
        const val PATH_LUCKY_PRIZE_MAIN_INFO = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/lucky_win_cash/info"

        // 我的投注
        const val PATH_MY_RECORD = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/lucky_win_cash/my_record"

        const val PATH_WATCH_VIDEO = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/lucky_win_cash/watch_video"
    }

    @GET(PATH_LUCKY_PRIZE_MAIN_INFO)
    fun getMainInfo(@Query(PARAM_TOKEN) token: String = AccountUtil.getAuthToken()): Observable<BaseResponse<LuckyPrizeMainInfoResp?>>

    @GET(PATH_MY_RECORD)
    fun getMyRecord(@Query(PARAM_TOKEN) token: String): Observable<BaseResponse<LuckyPrizeRecord?>>

    @POST(PATH_WATCH_VIDEO)
    fun watchVideo(@Query(PARAM_TOKEN) token: String = AccountUtil.getAuthToken(), @Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<WatchVideoResp?>>
}
