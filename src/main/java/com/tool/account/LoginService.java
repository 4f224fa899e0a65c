/*
 * Declares Retrofit endpoints for third-party login, uploading third-party user info and fetching
 * a reward record. The first two return a Call, which the caller must execute or enqueue. The last
 * returns an RxJava Observable, which sends its request when subscribed. Each method passes its
 * token as the "_token" query parameter.
 */
package com.tool.account;

import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.dialer.base.account.ThirdLoginParam;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginService {

    /**
     * An absolute URL here overrides the Retrofit base URL, so this request ignores the configured
     * host.
     */
    @POST("https://api.example/auth/login")
    Call<LoginResponse> thirdAuthLogin(
            @Header("Cookie") String cookie,
            @Query("_token") String tokenId,
            @Body ThirdLoginParam bodyParams);

    /**
     * The relative path is resolved against the Retrofit base URL. The raw Map body is serialized
     * by the configured converter.
     */
    @POST("/yellowpage_v3/matrix_general/update_third_user_info")
    Call<BaseResponse> uploadThirdUserInfo(
            @Query("_token") String token,
            @Body Map params
    );

    // 获取提现记录
    @GET("/yellowpage_v3/matrix_general_grpc/zhuan_coin/grpc/newer_award_info")
    Observable<BaseResponse<Object>> getWithdrawRecordInfo(@Query("_token") String token);

}
