/*
 * A Retrofit interface whose methods each return a cold RxJava Observable; nothing is sent until
 * subscription. Paths and query names are interface constants, usable outside the annotations too.
 * Most calls decode into this package's BaseResponse, which ApiTransformer can unwrap.
 * withdrawGuide uses the base module's BaseResponse instead, and queryServerTime sends no token
 * and uses the raw type.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanIsShowInfo;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanReward;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserList;
import com.daltedex.smartdialer.init.InitAppData;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.WithdrawGuideInfo;
import com.google.gson.JsonObject;

import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.model.TimeRewardModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Calls to the game server made at start and by the home screen.
 */
public interface GameCenterService {

    /**
     * Query name for the user's auth token, sent by every call here except queryServerTime.
     */
    String PARAM_TOKEN = "_token";

    /**
     * Only appInit sends this query, with the config string passed through unchanged.
     */
    String PARAM_CONFIG = "config";

    /**
     * Every path starts with a slash, so Retrofit resolves it from the base URL's host root and
     * drops any path the base URL carries.
     */
    String PATH_APP_INIT = "/yellowpage_v3/matrix_general/crazy_vegas/app_init";

    String PATH_SERVER_TIME = "/yellowpage_v3/matrix_general/crazy_vegas/server_time";

    String PATH_RECOMMEND_TAB = "/yellowpage_v3/matrix_general/crazy_vegas/recommend_tab";

    String PATH_HUNDRED_YUAN_IS_SHOW = "/yellowpage_v3/matrix_general/crazy_vegas/hundred_yuan/is_show";
    String PATH_GROUP_RED_PACKET_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/red_packet_group/info";

    String PATH_HUNDRED_YUAN_USER_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/hundred_yuan/user_list";

    String PATH_HUNDRED_YUAN_REWARD = "/yellowpage_v3/matrix_general/crazy_vegas/hundred_yuan/reward";

    String PATH_WITHDRAW_GUIDE = "/yellowpage_v3/matrix_general/crazy_vegas/withdraw_guide";

    String PATH_SIGNIN_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/signin_info";

    String PATH_SIGNIN = "/yellowpage_v3/matrix_general/crazy_vegas/signin";

    String PATH_TREASURE_BOX_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/treasure_box_info";

    String PATH_OFFLINE_REWARD_CONFIG = "/yellowpage_v3/matrix_general/crazy_vegas/offline_reward_config";

    String PATH_TIME_REWARD_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/time_reward_info";

    /**
     * Retrofit leaves out a query whose value is null, so a null config sends only the token.
     */
    @GET(PATH_APP_INIT)
    Observable<BaseResponse<InitAppData>> appInit(@Query(PARAM_TOKEN) String token, @Query(PARAM_CONFIG) String config);

    /**
     * Only the timestamp (seconds) of the answer is read.
     */
    @GET(PATH_SERVER_TIME)
    Observable<BaseResponse> queryServerTime();

    /**
     * The result stays an untyped JsonObject, so callers read its fields by name.
     */
    @GET(PATH_RECOMMEND_TAB)
    Observable<BaseResponse<JsonObject>> recommendTab(@Query(PARAM_TOKEN) String token);

    /**
     * Its result type is written out in full, being the only chatreward type used here.
     */
    @GET(PATH_GROUP_RED_PACKET_INFO)
    Observable<BaseResponse<com.daltedex.smartdialer.chatreward.model.GroupRewardBean>> groupRedPacketInfo(@Query(PARAM_TOKEN) String token);

    /**
     * A token-only GET; together with hundredYuanUserList and hundredYuanReward it forms the
     * hundred_yuan group under one path stem.
     */
    @GET(PATH_HUNDRED_YUAN_IS_SHOW)
    Observable<BaseResponse<HundredYuanIsShowInfo>> hundredYuanIsShow(@Query(PARAM_TOKEN) String token);

    /** type: "rank" (the user's progress, the rank list and winners) or "finish_rank" (winners only). */
    @GET(PATH_HUNDRED_YUAN_USER_LIST)
    Observable<BaseResponse<HundredYuanUserList>> hundredYuanUserList(@Query(PARAM_TOKEN) String token, @Query("type") String type);

    /** One red packet, after its reward video. */
    @POST(PATH_HUNDRED_YUAN_REWARD)
    Observable<BaseResponse<HundredYuanReward>> hundredYuanReward(@Query(PARAM_TOKEN) String token);

    /**
     * Decodes into the base module's BaseResponse, so ApiTransformer, typed on this package's
     * BaseResponse, cannot be composed onto it.
     */
    @GET(PATH_WITHDRAW_GUIDE)
    Observable<com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawGuideInfo>> withdrawGuide(@Query(PARAM_TOKEN) String token);

    @GET(PATH_SIGNIN_INFO)
    Observable<BaseResponse<SigninInfo>> signinInfo(@Query(PARAM_TOKEN) String token);

    /** Signs today; the body is {"tag": coupon tag, -1 for a plain tap}. */
    @POST(PATH_SIGNIN)
    Observable<BaseResponse<SigninReward>> signin(@Query(PARAM_TOKEN) String token, @Body Map<String, Object> body);

    @GET(PATH_TREASURE_BOX_INFO)
    Observable<BaseResponse<HomeBoxInfo>> treasureBoxInfo(@Query(PARAM_TOKEN) String token);

    @GET(PATH_OFFLINE_REWARD_CONFIG)
    Observable<BaseResponse<OfflineRewardConfigBean>> offlineRewardConfig(@Query(PARAM_TOKEN) String token);

    /** The day's timed rewards (TimeRewardModel); a claim goes through send_coins ("time_reward"). */
    @GET(PATH_TIME_REWARD_INFO)
    Observable<BaseResponse<TimeRewardModel>> timeRewardInfo(@Query(PARAM_TOKEN) String token);
}
