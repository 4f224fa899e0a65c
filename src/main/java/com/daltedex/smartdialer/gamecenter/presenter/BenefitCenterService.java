/*
 * Retrofit interface for the benefit tab fetch, which returns the wrapped data bean as an Rx
 * Observable.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The benefit tab's call to the game server.
 */
public interface BenefitCenterService {

    String PATH_BENEFIT_CENTER = "/yellowpage_v3/matrix_general/crazy_vegas/benefit_center";

    /** parts: the parts to send, comma-separated ("user_info", "task_list", "game_list"); empty: all. */
    @GET(PATH_BENEFIT_CENTER)
    Observable<BaseResponse<BenefitCenterDataBean>> fetchBenefitData(@Query("parts") String parts);
}
