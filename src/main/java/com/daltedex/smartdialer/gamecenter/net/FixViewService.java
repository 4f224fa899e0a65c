/*
 * Retrofit interface for one GET endpoint that returns an Rx Observable of the reward info.
 */
package com.daltedex.smartdialer.gamecenter.net;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.smartdialer.gamecenter.model.GameRewardInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The game server's path for the floating coupon bubble of a game page. */
public interface FixViewService {

    /**
     * The auth token goes as the _token query parameter.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/game_reward_info")
    Observable<BaseResponse<GameRewardInfo>> gameRewardInfo(@Query("_token") String token);
}
