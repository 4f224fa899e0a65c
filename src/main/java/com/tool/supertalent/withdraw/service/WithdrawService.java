/*
 * Retrofit interface for the withdrawal backend, returning RxJava 1 Observables of
 * BaseResponse-wrapped models. Every call passes the session token as the '_token' query
 * parameter. POST calls send a model from the model package as the body. With Retrofit's Rx
 * adapter, no request is made until the returned Observable is subscribed.
 */
package com.tool.supertalent.withdraw.service;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult;
import com.tool.account.UserInfo2;
import com.tool.supertalent.withdraw.model.AliPayInfo;
import com.tool.supertalent.withdraw.model.SetAccountResult;
import com.tool.supertalent.withdraw.model.WeixinAuthParam;
import com.tool.supertalent.withdraw.model.WithdrawHistoryResult;
import com.tool.supertalent.withdraw.model.WithdrawList;
import com.tool.supertalent.withdraw.model.WithdrawParam;
import com.tool.supertalent.withdraw.model.WithdrawSettings;
import com.tool.supertalent.withdraw.model.WithdrawStatusModel;
import com.tool.supertalent.withdraw.model.WithdrawTaskParam;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WithdrawService {

    // 获取微信用户信息
    @POST("/yellowpage_v3/matrix_general/verify_weixin")
    Observable<BaseResponse<UserInfo2>> fetchWeiXinInfo(@Query("_token") String param,
                                                        @Body WeixinAuthParam authParam);


    //收益Tab 页面初始化数据
    @GET("/yellowpage_v3/matrix_general/super_talented/get_withdraw_history")
    Observable<BaseResponse<WithdrawHistoryResult>> earningTabWithdrawHistory(@Query("_token") String param);

    /**
     * Loads the list of withdrawal tiers as a WithdrawList.
     */
    @GET("/yellowpage_v3/matrix_general/super_talented/withdraw_info_list")
    Observable<BaseResponse<WithdrawList>> updateWithdrawListData(@Query("_token") String param);

    @GET(" /yellowpage_v3/matrix_general/super_talented/get_withdraw_info")
    Observable<BaseResponse<WithdrawStatusModel>> getWithdrawStatus(@Query("_token") String param);

    /**
     * Sends the task id of a finished unlock task and receives updated withdrawal settings.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/withdraw_finish_task")
    Observable<BaseResponse<WithdrawSettings>> finishUnlockProgressTask(@Query("_token") String param,
                                                                    @Body WithdrawTaskParam taskParam);


    /**
     * Submits a withdrawal request; the result is a boolean wrapper.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/request_withdraw")
    Observable<BaseResponse<BooleanResult>> reqWithdraw(@Query("_token") String token,
                                                        @Body WithdrawParam param);

    /**
     * Uploads account details with a '_v' version query. Callers are expected to send a validated,
     * encoded AliPayInfo such as the one encrypt returns.
     */
    @POST("/yellowpage_v3/matrix_general/super_talented/set_withdraw_account")
    Observable<BaseResponse<SetAccountResult>> uploadAliPayInfo(@Query("_token") String param,
                                                                @Query("_v") int version,
                                                                @Body AliPayInfo info);
}
