package com.game.baseutil.withdraw;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.WithdrawHistoryResult;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The withdraw page's requests to the game server. */
public interface WithdrawService {

    /** The balance, the tiers and the accounts. */
    @GET("/yellowpage_v3/matrix_general/withdraw/status")
    Observable<BaseResponse<WithdrawInfoModel>> getWithdrawStatus(@Query("_token") String token,
                                                                  @Query("time_limit_hours") int timeLimitHours,
                                                                  @Query("max_retry") int maxRetry,
                                                                  @Query("mode") int mode,
                                                                  @Query("version") int version);

    /** Asks the server to pay a tier out; it answers with the new status. */
    @POST("/yellowpage_v3/matrix_general/withdraw/request")
    Observable<BaseResponse<WithdrawInfoModel>> withdraw(@Query("_token") String token, @Body WithdrawParam param);

    /** The user's withdrawal requests, newest first. */
    @GET("/yellowpage_v3/matrix_general/withdraw/history")
    Observable<BaseResponse<WithdrawHistoryResult>> getWithdrawHistory(@Query("_token") String token);

    /** The coupon center's data: the user's balance, the coupon tasks, the sign-in strip. */
    @GET("/yellowpage_v3/matrix_general/withdraw/coupon_center")
    Observable<BaseResponse<CouponCenterDataBean>> getCouponCenter(@Query("_token") String token);
}
