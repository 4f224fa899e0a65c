/*
 * Declares the quiz's Retrofit endpoints, each returning an RxJava 1 Observable of BaseResponse;
 * Retrofit sends the request only when the Observable is subscribed. The paths begin with a slash,
 * so they replace any path in the base URL and keep its host. A null token leaves _token out of
 * the query, because Retrofit skips null query values.
 */
package com.tool.supertalent.base

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.tool.supertalent.answer.model.AnswerReq
import com.tool.supertalent.answer.model.AnswerResp
import com.tool.supertalent.answer.model.QuestionInfo
import com.tool.supertalent.challenge.model.ChallengeInfo2
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.model.GradeInfo
import com.tool.supertalent.personal.model.RewardDetail
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.task.model.WatchTaskAdReq
import com.tool.supertalent.task.model.WatchTaskAdResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import java.util.HashMap

/**
 * The quiz's game-server calls; the token travels as the _token query parameter.
 */
interface SuperService {

    @GET("/yellowpage_v3/matrix_general/super_talented/question")
    fun getQuestion(@Query("_token") token: String?): Observable<BaseResponse<QuestionInfo>>

    /**
     * Body objects are written by whatever converter the Retrofit instance was built with.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/answer")
    fun submitAnswer(@Query("_token") token: String?, @Body req: AnswerReq): Observable<BaseResponse<AnswerResp>>

    /**
     * GetRewardReqBean is also what SuperNet.postReward passes on to SuperApi.finishTask2.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/finish_task")
    fun finishTask(@Query("_token") token: String?, @Body req: GetRewardReqBean): Observable<BaseResponse<RewardResp>>

    @GET("/yellowpage_v3/matrix_general/super_talented/task_list")
    fun getTaskList(@Query("_token") token: String?): Observable<BaseResponse<TaskListResp>>

    @GET("/yellowpage_v3/matrix_general/super_talented/reward_detail")
    fun queryRewardDetail(@Query("_token") token: String?): Observable<BaseResponse<RewardDetail>>

    @GET("/yellowpage_v3/matrix_general/super_talented/user_info")
    fun getUserInfo(@Query("_token") token: String?): Observable<BaseResponse<UserInfo2>>

    @GET("/yellowpage_v3/matrix_general/super_talented/grade_detail")
    fun getGradeDetail(@Query("_token") token: String?): Observable<BaseResponse<GradeDetail>>

    /**
     * The body is a free-form string map, so this interface doesn't fix which keys the server
     * gets.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/add_stamina_point")
    fun addStaminaPoint(@Query("_token") token: String?, @Body body: HashMap<String, String>): Observable<BaseResponse<GradeInfo>>

    @POST("/yellowpage_v3/matrix_general/super_talented/watch_task_ad")
    fun watchTaskAd(@Query("_token") token: String?, @Body req: WatchTaskAdReq): Observable<BaseResponse<WatchTaskAdResp>>

    /**
     * ChallengeInfo2 is ChallengeInfo under another name, so this reply fills enabled and
     * min_continuous_win, the two fields ChallengeChecker reads.
     */
    @GET("/yellowpage_v3/matrix_general/super_talented/user_challenge_info")
    fun getUserChallengeInfo(@Query("_token") token: String?): Observable<BaseResponse<ChallengeInfo2>>
}
