package com.daltedex.smartdialer.nc.data;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The withdraw account query. */
public interface NcService {
    @GET("/a/fw/yellowpage_v3/matrix_general/crazy_vegas/withdraw/account_info")
    Observable<BaseResponse<WithdrawAccountInfo>> getAccountInfo(@Query("_token") String token, @Query("type") String type);
}
