/*
 * Declares a Retrofit interface in which each method maps to one HTTP GET or POST on the game
 * server and returns an RxJava Observable that emits the decoded BaseResponse wrapper. Paths and
 * query names are shared string constants, so the annotations and any other code that reads the
 * constants stay in step. Every method sends the token as the _token query. Calls that send data
 * take either a free-form Map body or a typed request object, and some also add a timestamp and
 * api_version. Calling a method only builds the request; with Retrofit's RxJava adapter nothing is
 * sent until the Observable is subscribed.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.daltedex.module_pixelpaint.bean.GameBubbleInfo;
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean;
import com.daltedex.module_pixelpaint.bean.WatchVideoRecord;
import com.daltedex.module_pixelpaint.bean.WatchVideoStrategy;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.benefit.model.CouponParamModel;
import com.daltedex.module_pixelpaint.benefit.model.CouponParamReqParam;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightBean;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.data.UploadAdInfoRecord;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.puzzle.bean.VideoRewardBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GameCenterService {

    /**
     * Query name for the request timestamp. Methods take it as a primitive long, so Retrofit
     * always sends its decimal text and the parameter can never be left out.
     */
    String PARAM_TS = "_ts";

    /**
     * Query name for the token that every method here sends. If a caller passes a null token,
     * Retrofit drops the _token parameter from the URL instead of sending an empty value.
     */
    String PARAM_TOKEN = "_token";

    /**
     * Several methods write the literal "api_version" instead of this constant. Renaming it
     * changes only sendCoins, sendUserCoins, getUserFightReward and getCouponParam.
     */
    String PARAM_API_VERSION = "api_version";
    String PARAM_SIGN = "_sign";
    /**
     * Query key that getRewardInfo binds its rewardType argument to.
     */
    String PARAM_REWARD_TYPE = "reward_type";


    // 领取金币
    String PATH_RECEIVE_BEANS = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/receive_bean";

    /**
     * Each path starts with a slash, so Retrofit resolves it from the host root and discards any
     * path segment of the configured base URL. The /a/fw prefix that some paths carry is part of
     * the address and must be kept.
     */
    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";

    /**
     * Shared by a POST that uploads a watch record and a GET that reads the strategy; only the
     * HTTP method tells the two calls apart.
     */
    String PATH_WATCH_VIDEO_STRATEGY = "/yellowpage_v3/matrix_general/crazy_vegas/watch_video_strategy";

    String URL_CRAZY_EXTRA_CUPS = "/yellowpage_v3/matrix_general/crazy_vegas/extra_cups";

    /**
     * Used by uploadFight, whose reply is decoded as an UploadFightResponse.
     */
    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";

    String PATH_AD_INFO = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/ad_info";

    String GET_NEXT_PRIZE_INFO =
            "/yellowpage_v3/matrix_general/crazy_vegas/get_next_prize_info";

    String PATH_GET_REWARD_INFO =
            "/yellowpage_v3/matrix_general/crazy_vegas/get_reward_info";

    String PATH_GET_DOUBLE_REWARD =
            "/yellowpage_v3/matrix_general/crazy_vegas/get_double_reward";

    String VIDEO_REWARD =
            "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/video_reward";

    String PATH_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/coupon";

    String PATH_COUPON_STAT = "/yellowpage_v3/matrix_general/crazy_vegas/btn_log";

    String PATH_BUBBLE_INFO = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/bubble_info";

    String PATH_SEND_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/send_coupon";

    String PATH_SEND_USER_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_user_coins";

    /**
     * Posted to by passLevelNotReward, which decodes a FinishFightBean rather than the
     * FinishFightResult of the other fight-reward calls.
     */
    String PATH_FINISH_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/finish_fight";

    /**
     * The Map body is serialized by the converter configured on the Retrofit instance, while token
     * and timestamp go in the query string. Retrofit rejects a null body instead of sending an
     * empty one.
     */
    @POST(PATH_RECEIVE_BEANS)
    Observable<BaseResponse<BeanInfo>> receiveBeans(
            @Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long curr_time,
            @Body Map<String, Object> body);


    /**
     * The last argument, videoIndex, is sent as the api_version query value; the order of
     * parameters in the signature does not affect the URL.
     */
    @POST(PATH_SEND_COINS)
    Observable<BaseResponse<SendCoins>> sendCoins(
            @Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long curr_time,
            @Body Map<String, Object> body, @Query(PARAM_API_VERSION) String videoIndex);


    /**
     * 关卡结束实时通信
     */
    @POST(PATH_UPLOAD_FIGHT)
    Observable<BaseResponse<UploadFightResponse>> uploadFight(
            @Query(PARAM_TOKEN) String token,
            @Query(PARAM_TS) long curTime,
            @Query("api_version") String api_version,
            @Body Map<String, Object> body
    );

    /**
     * 上传观看视频记录
     */
    @POST(PATH_WATCH_VIDEO_STRATEGY)
    Observable<BaseResponse<WatchVideoStrategy>> uploadWatchVideoRecord(
            @Query(PARAM_TOKEN) String token,
            @Query("api_version") String api_version,
            @Body WatchVideoRecord watchVideoRecord);

    /**
     * 获取视频奖励策略
     */
    @GET(PATH_WATCH_VIDEO_STRATEGY)
    Observable<BaseResponse<WatchVideoStrategy>> getWatchVideoStrategy(@Query(PARAM_TOKEN) String token,
                                                                       @Query("api_version") String api_version);

    /**
     * 获取下一次获得奖励信息
     */
    @GET(GET_NEXT_PRIZE_INFO)
    Observable<BaseResponse<GetNextPrizeInfoBean>> getNextPrizeInfo(@Query(PARAM_TOKEN) String token,
                                                                    @Query("api_version") String api_version,
                                                                    @Query("game_type") String gameType
    );


    /**
     * 奖励金币
     */
    @GET(PATH_GET_REWARD_INFO)
    Observable<BaseResponse<SendCoins>> getRewardInfo(
            @Query(PARAM_TOKEN) String token, @Query(PARAM_REWARD_TYPE) String rewardType,
            @Query("api_version") String videoIndex);

    /**
     * 奖励金币
     */
    @POST(PATH_GET_DOUBLE_REWARD)
    Observable<BaseResponse<FinishFightResult>> getDoubleReward(
            @Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long curr_time);

    /**
     * Returns a VideoRewardBean and uses the same token, timestamp and Map body shape as
     * receiveBeans.
     */
    @POST(VIDEO_REWARD)
    Observable<BaseResponse<VideoRewardBean>> videoReward(
            @Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long curr_time,
            @Body Map<String, Object> body);


    /**
     * Posts the Map body to the extra_cups path and decodes a RewardCupsInfo.
     */
    @POST(URL_CRAZY_EXTRA_CUPS)
    Observable<BaseResponse<RewardCupsInfo>> doubleRewardCups(
            @Query(PARAM_TOKEN) String token, @Query(PARAM_TS) long curr_time,
            @Body Map<String, Object> body);

    /**
     * Coupon request that carries a timestamp; sendCoupon posts to a different path and sends
     * none.
     */
    @POST(PATH_COUPON)
    Observable<BaseResponse<CouponInfo>> getCoupon(
            @Query(PARAM_TOKEN) String token,
            @Query(PARAM_TS) long curr_time,
            @Body Map<String, Object> body);

    /**
     * The body is the typed UploadAdInfoRecord rather than a Map, so its fields are serialized
     * from that class; the reply is decoded as a WatchVideoStrategy.
     */
    @POST(PATH_AD_INFO)
    Observable<BaseResponse<WatchVideoStrategy>> uploadAdInfo(@Query(PARAM_TOKEN) String token,
                                                              @Body UploadAdInfoRecord uploadAdInfoRecord);

    @POST(PATH_SEND_COUPON)
    Observable<BaseResponse<CouponInfo>> sendCoupon(
            @Query(PARAM_TOKEN) String token,
            @Body Map<String, Object> body);

    /**
     * Unlike sendCoins, this call sends no timestamp; videoIndex fills the api_version query.
     */
    @POST(PATH_SEND_USER_COINS)
    Observable<BaseResponse<SendCoins>> sendUserCoins(
            @Query(PARAM_TOKEN) String token,
            @Query(PARAM_API_VERSION) String videoIndex,
            @Body Map<String, Object> body);

    /**
     * The only call here that sends nothing but the token.
     */
    @GET(PATH_BUBBLE_INFO)
    public Observable<BaseResponse<GameBubbleInfo>> getGameBubbleInfo(
            @Query(PARAM_TOKEN) String token);

    /**
     * The path is written inline instead of as a constant, and the argument named user_token is
     * sent as api_version, not as a token.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_user_fight_reward")
    public Observable<BaseResponse<FinishFightResult>> getUserFightReward(@Query(PARAM_TOKEN) String token,
                                                                          @Query(PARAM_TS) long ts,
                                                                          @Body Map<String, Object> info,
                                                                          @Query(PARAM_API_VERSION) String user_token);


    /**
     * Plain GET of the user_profile path with token and api_version. It updates nothing locally;
     * the caller must apply the returned UserProfile.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/user_profile")
    Observable<BaseResponse<UserProfile>> refreshCoinInfo(
            @Query(PARAM_TOKEN) String token,
            @Query("api_version") String api_version);

    /**
     * Posts to finish_fight. Here user_token goes to api_version, and the Map body is the last
     * parameter.
     */
    @POST(PATH_FINISH_FIGHT)
    public Observable<BaseResponse<FinishFightBean>> passLevelNotReward(@Query(PARAM_TOKEN) String token,
                                                                        @Query(PARAM_TS) long ts,
                                                                        @Query("api_version") String user_token,
                                                                        @Body Map<String, Object> info);

    /**
     * Takes the same arguments as getUserFightReward but posts to the inline get_fight_reward
     * path.
     */
    @POST("/yellowpage_v3/matrix_general/crazy_vegas/get_fight_reward")
    public Observable<BaseResponse<FinishFightResult>> passGameReward(@Query(PARAM_TOKEN) String token,
                                                                      @Query(PARAM_TS) long ts,
                                                                      @Body Map<String, Object> info,
                                                                      @Query("api_version") String user_token);

    /**
     * Posts a typed CouponParamReqParam body to the btn_log path and decodes a CouponParamModel;
     * videoIndex fills api_version.
     */
    @POST(PATH_COUPON_STAT)
    Observable<BaseResponse<CouponParamModel>> getCouponParam(@Query(PARAM_TOKEN) String token, @Query(PARAM_API_VERSION) String videoIndex,
                                                              @Body CouponParamReqParam body);


}
