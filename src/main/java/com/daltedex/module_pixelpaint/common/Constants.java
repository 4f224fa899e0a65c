/*
 * Holds shared values for the game module: integer identifiers built as offsets from
 * MATRIX_TU_PREFIX, string keys, asset paths under the materials directory, and policy links. Most
 * of these are compile-time constants. The four link strings, however, are read from app string
 * resources, and ZHUITOU_AD_LIST is filled in code. Both of these steps run during class
 * initialization, so the BaseUtil app context and the EzalterUtil checks must be usable the first
 * time this class is touched.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.project.R;
import com.daltedex.smartdialer.utils.EzalterUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 放一些静态常量
 */
public class Constants {

    public static final String EMPTY_STR = "";

    public static final String IDIOM_GAME_NAME = "idiom_master";

    public static final String PUZZLE_GAME_NAME = "puzzle";

    public static final String GAME_BOTTOM_ZHUITOU_NAME = "game_bottom_zhuitou";

    /**
     * Base that the identifiers below add their offset to. For example, AD_REWARD_TU is 128000 +
     * 803 = 128803 and AD_CACHE_TU_115 is 128115. Changing this shifts every derived identifier at
     * once, while the bare literals in ZHUITOU_AD_LIST stay fixed.
     */
    public static final int MATRIX_TU_PREFIX = 128000;


    public static final int AD_ZHUIGUANG_TU = MATRIX_TU_PREFIX + 801;
    public static final int AD_REWARD_TU = MATRIX_TU_PREFIX + 803; //激励视频
    public static final int AD_EMBEDED_TU = MATRIX_TU_PREFIX + 805; //插屏广告位
    public static final int AD_FULLSCREEN_TU = MATRIX_TU_PREFIX + 807; //全屏广告位


    public static final int ADD_GAME_TIME_TU = MATRIX_TU_PREFIX + 15; //看激励视频加游戏时间

    public static final int AD_GAME_NEXT_FULL_TU = MATRIX_TU_PREFIX + 206; //全屏广告，下一把游戏
    public static final int AD_GAME_FINISH_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 1; //看激励视频翻倍
    public static final int AD_PASS_GAME_DIALOG_BOTTOM_INFO_FLOW_TU = MATRIX_TU_PREFIX + 205; //通关弹框底部的信息流
    public static final int AD_GAME_FINISH_OPEN_REWARD_TU_4 = MATRIX_TU_PREFIX + 48; //开宝箱激励视频
    public static final int AD_KAOLA_XIAOXIAOLE_ADD_TIME_REWARD_TU = MATRIX_TU_PREFIX + 31;  //小小乐看激励视频加时间
    public static final int AD_PROP_FULL_TU = MATRIX_TU_PREFIX + 25;
    public static final int AD_BUBBLE_FULL_TU = MATRIX_TU_PREFIX + 19;
    public static final int AD_RECEIVE_DIALOG_BOTTOM_STREAM_AD = MATRIX_TU_PREFIX + 226;
    //追投转化ICON
    public static final int HONOR_NAGA_ICON_TU = MATRIX_TU_PREFIX + 6; //游戏激励弹窗icon
    public static final int PRIZE_LIST_PAGE_NAGA_ICON_TU = MATRIX_TU_PREFIX + 5; //获奖回显icon
    public static final int LUCKY_COIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 9; //激励弹窗全屏广告


    public static final int AD_PUZZLE_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX + 36;//提现弹窗下方勾选查看拼图进度底部banner广告
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 2;// 拼图各个目标弹窗广告
    public static final int AD_CP_GAME_REWARD_TU = MATRIX_TU_PREFIX + 187;// cp拼题游戏激励视频
    public static final int AD_CP_GAME_FULL_TU = MATRIX_TU_PREFIX + 188;// cp拼图通关全屏

    //抢红包广告位相关
    public static final int AD_REWARD_AD_FETCH_FAILED_INFO_FLOW_TU = MATRIX_TU_PREFIX + 73;//红包激励广告拉取失败之后的信息流广告
    /**
     * Resolves to 128183, and ZHUITOU_AD_LIST also includes the two values just below it.
     */
    public static final int AD_FLOAT_GAME_COUPON = MATRIX_TU_PREFIX + 183;//抢红包浮层广告

    public static final int AD_WITHDRAW_POPUP_TU = MATRIX_TU_PREFIX + 186; //提现弹窗下方广告ICON


    public static final int AD_ZHUITOU_REWARD_AD_FETCH_FAILED_TU = MATRIX_TU_PREFIX + 134; //小游戏激励cpn广告，拉取失败之后的插屏广告
    public static final int AD_ZHITOU_PASS_GAME_TU = MATRIX_TU_PREFIX + 133; //交易启示广告 原课本动画幕布,这里原广告拉取失败还要请求一条广告后再填充，所以需要一个新的广告未兜底
    //底部两个cpc的浮层广告位
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_CASH = MATRIX_TU_PREFIX + 130; // 拼图转换现金-底部广告位
    /**
     * The puzzle cash and coupon identifiers resolve to 128130 and 128129, while the idiom pair
     * below resolves to 128127 and 128128, so cash and coupon offsets are not in a matching order.
     */
    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_PUZZLE_COUPON = MATRIX_TU_PREFIX + 129;// 拼图转换优惠券-底部广告位

    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_CASH = MATRIX_TU_PREFIX + 127;// 成语转换现金-底部广告位

    public static final int AD_ZHUITOU_GAME_BOTTOM_TU_IDIOM_COUPON = MATRIX_TU_PREFIX + 128;// 成语转换优惠券-底部广告位

    /**
     * The numeric suffix of each AD_CACHE_TU name equals its offset, so AD_CACHE_TU_170 is 128170.
     */
    public static final int AD_CACHE_TU_115 = MATRIX_TU_PREFIX + 115; //游戏开局，读秒是否加载广告
    public static final int AD_CACHE_TU_170 = MATRIX_TU_PREFIX + 170; //VIP页顶部小图
    public static final int AD_CACHE_TU_171 = MATRIX_TU_PREFIX + 171; //游戏页ICON
    public static final int AD_CACHE_TU_143 = MATRIX_TU_PREFIX + 143; //关卡页广告流
    public static final int AD_CACHE_TU_144 = MATRIX_TU_PREFIX + 144; //游戏页广告流
    public static final int AD_CACHE_TU_124 = MATRIX_TU_PREFIX + 124; //游戏页底部小图
    public static final int AD_CACHE_TU_125 = MATRIX_TU_PREFIX + 125; //关卡页底部小图


    public static final String MATERIALS_DIR = "materials";
    /**
     * Relative path joined with the platform separator, giving materials/game_level.json where the
     * separator is a slash.
     */
    public static final String GAME_LEVEL_JSON_PATH = MATERIALS_DIR + File.separator + "game_level.json";

    public static final String KEY_HAS_PLAY_LEVEL = "key_has_play_level";
    public static final String KEY_HAS_DEBRIS_TO_GET = "key_has_debris_to_get";
    public static final String KEY_HAS_UPLOAD_PIC = "key_has_load_pic";

    /**
     * Spells the directory out literally instead of using MATERIALS_DIR, but yields the same
     * materials prefix.
     */
    public static final String QUESTION_BANK_PATH = "materials" + File.separator + "question_bank.json";

    public static final String SERVER_HOST = "http://api.example/";

    //隐私政策url
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);
    //用户协议url
    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);
    //注销页url
    public static final String LOGOFF_CLEAR_URL = BaseUtil.getAppContext().getString(R.string.logoff_clear_link);
    //第三方隐私协议链接
    public static final String PRIVACY_POLICY_LOCAL_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_local_link);

    /**
     * Equals 128269, and it enters ZHUITOU_AD_LIST only under the EzalterUtil checks there.
     */
    public static final int TU_COMPLETE_PUZZLE_BENEFIT = MATRIX_TU_PREFIX + 269;//恭喜获得壁纸/自拍权益

    public static final String TAG_KEY = "tag";

    public static final String KEY_ZHUITOU_AD_OPEN = "is_zhitou_open"; //true表示是增加红包券，false表示不添加，为0关闭

    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM = "open_coupon_num"; //开一红包 数额
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM = "install_coupon_num"; //安装一红包 数额

    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM_NAGA = "open_coupon_num_naga"; //naga 开一红包数额
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM_NAGA = "install_coupon_num_naga"; //naga 安装一红包数额
    public static final String KEY_NAGA_NATIVE_INSTALL_REWARD_COUPON_NUM = "naga_native_install_coupon_num"; //naga 信息流安装一红包数额
    public static final String KEY_NAGA_NATIVE_OPEN_REWARD_COUPON_NUM = "naga_native_open_coupon_num"; //naga 信息流开一红包数额
    public static final String KEY_GAME_BOTTOM_STREAM_AD_MODE = "game_bottom_stream_ad_mode"; //成语猜猜底部信息流模式 1 点击关闭 2 底部倒计时
    public static final String KEY_GAME_BOTTOM_STREAM_AD_SWITCH = "game_bottom_stream_ad_switch"; //成语猜猜底部信息流开关
    public static final String KEY_GAME_BOTTOM_STREAM_AD_INTERVAL_TIME = "game_bottom_stream_ad_interval_time"; //成语猜猜底部信息流刷新时间
    public static final int AD_LOTTERY_NATIVE_TU = MATRIX_TU_PREFIX + 603; //转盘信息流ad tu
    public static final String KEY_OPEN_DRAWACTIVITY_COUNT = "OPEN_DRAWACTIVITY_COUNT"; //距离下次弹红包券拆出弹窗的拆红包次数;
    public static final int AD_OFFLINE_REWARD_NATIVE = MATRIX_TU_PREFIX + 332;  //关卡里面的离线激励 信息流
    public static final int AD_TIME_REWARD_NATIVE = MATRIX_TU_PREFIX + 243;  //关卡里面的限时提现 信息流
    public static final int BALL_GET_REWARD_STREAM_TU = MATRIX_TU_PREFIX + 401; // 免广卡抽中
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final int FLOAT_BALL_TABLE_SCREEN_AD_TU = MATRIX_TU_PREFIX + 402; // 免广卡弹窗广告位
    /**
     * 追投广告位
     */
    public static final Set<Integer> ZHUITOU_AD_LIST = new HashSet<Integer>() {
        {
            // The double-brace initializer runs once when Constants is initialized, so the
            // entries, including the flag-dependent ones below, stay fixed for the life of the
            // process.
            add(128047);
            add(128030);
            add(128029);
            add(128027);
            add(128032);
            add(128045);
            // AD_FLOAT_GAME_COUPON is 128183, so this line and the next two add 128183, 128182 and
            // 128181.
            add(Constants.AD_FLOAT_GAME_COUPON); //抢红包浮层广告
            add(Constants.AD_FLOAT_GAME_COUPON - 1);//抢红包浮层广告 反色广告
            add(Constants.AD_FLOAT_GAME_COUPON - 2); //抢红包浮层广告 兜底广告
            add(128179);
            add(128203);
            add(128204);
            add(128209);
            add(128242);
            add(128804);
            // Adds 128803, and any value repeated in this list is stored only once by the set.
            add(Constants.AD_REWARD_TU); //激励视频
            add(128225);
            add(128809);
            add(128266);
            add(128265);
            add(128264);
            // 128267 joins the set only if this check returns true at class initialization, and a
            // later change in its result is not reflected.
            if (EzalterUtil.isTestVideoPrize()) {
                add(128267);

            }

            // If either of the two checks is true, TU_COMPLETE_PUZZLE_BENEFIT is added, which is
            // 128000 + 269 = 128269.
            if (EzalterUtil.testGameAddRewardCoupon01() || EzalterUtil.testGameAddRewardCoupon02()) {
                add(Constants.TU_COMPLETE_PUZZLE_BENEFIT); // 拼图通关
            }


        }
    };

}
