/*
 * Holds a table of fallback string values for named experiment switches and answers each lookup by
 * reading a stored preference under a prefixed key, using that table when nothing is stored. The
 * table is filled once, in the private constructor, when the nested holder class first creates the
 * shared instance on the first getInstance call. After that the shown code only reads it. Callers
 * get the instance through getInstance and pass an experiment name to getExperimentValue. Every
 * value comes back as a string, including counts, durations and intervals, so each caller does its
 * own parsing.
 */
package com.tool.controller;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.HashMap;
import java.util.HashSet;

public class ExperimentConfig {

    private static final String TAG = "a";

    private static final HashSet<String> overrideKeys = new HashSet<String>() {{
        add("experiment_switch_zhuawawa");
        add("open_lockscreen_push");
        add("hangup_push");
        add("lockscreen_brand_ad");
        add("news_redpacket_to_detail");
        add("experiment_switch_living");
        add("news_feeds_float_ots_show");
        add("news_feeds_background_home_show");
        add("dzp_ad_type");
    }};

    /**
     * Maps an experiment name to its built-in string value. Only putDefault writes to it, and only
     * during construction. A name that was never registered here gives a null fallback to the
     * preference read in getExperimentValue.
     */
    private HashMap<String, String> defaults = new HashMap<String, String>();
    private long cacheDuration = 2 * 3600;

    /**
     * Runs only once, from the holder class, and reads preferences while it runs. Any preference
     * it depends on must already be stored before the first getInstance call, or its absence
     * decides the default for the lifetime of the loaded class.
     */
    private ExperimentConfig() {
        // Numeric settings are stored as strings as well, such as "30" for time_openscreen or
        // "900" for wakeup_screenoff_duration. A caller that expects a number must parse the
        // result and cope with a stored value that is not numeric.
        putDefault("install_uninstall_word", "show");
        putDefault("desktop_stuff", "closed");
        putDefault("normal_phone_ad", "not_show_ad");
        putDefault("normal_phone_incomming_ad", "not_show_ad");
        putDefault("switch_openscreen", "show");
        putDefault("time_openscreen", "30");
        putDefault("prefetch_ad", "prefetch_ad");//预加载广告类型选择
        putDefault("prefetch_backup_ad_number", "0");
        putDefault("system_normal_phone_ad", "not_show_ad");
        putDefault("free_call_ad", "show_ad");
        putDefault("free_call_new_guide", "not_show");
        putDefault("open_dialer_ad", "not_open");
        putDefault("show_bind_family_number_button", "show");
        putDefault("family_number_reward_tip", "normal");
        // These two defaults come from the stored install_type, read with 1 as its fallback. When
        // install_type is absent or equals 1, both hangup keys default to "closed". Any other
        // stored integer, for example 2, makes both "show". Because the table is built once, a
        // later change to install_type does not change these two defaults.
        if (PrefUtil.getKeyInt("install_type", 1) == 1) {
            putDefault("normal_phone_incoming_hangup", "closed");
            putDefault("normal_phone_hangup", "closed");
        } else {
            putDefault("normal_phone_incoming_hangup", "show");
            putDefault("normal_phone_hangup", "show");
        }
        putDefault("ots_lockscreen_ad", "closed");
        putDefault("normal_phone_incoming_missed", "closed");
        putDefault("profit_center_tab", "show");
        putDefault("profit_center_icon", "not_show");
        putDefault("change_baidu_sid", "");
        putDefault("experiment_looop_enable", "enable");
        putDefault("c2p_convert_c2c_enable", "enable");
        putDefault("multi_call", "no_multi_call");
        putDefault("experiment_switch_zhuawawa", "show");
        putDefault("experiment_switch_living", "closed");
        putDefault("open_lockscreen_push", "closed");
        putDefault("hangup_push", "closed");
        putDefault("lockscreen_active_screen", "closed");
        putDefault("lockscreen_brand_ad", "closed");
        putDefault("news_redpacket_to_detail", "closed");
        putDefault("page_start_index", "2");
        putDefault("news_feeds_home_show", "closed");
        putDefault("news_feeds_float_ots_show", "closed");
        putDefault("callershow_conflict_channel", "666666");
        putDefault("news_feeds_background_home_show", "closed");
        putDefault("usage_upload_sms", "closed");
        putDefault("matrix_wheel_notification_show", "closed");

        putDefault("drop_out_ots_ad_show", "closed");
        putDefault("back_out_ots_ad_show", "show");
        putDefault("home_ots_ad_show", "closed");
        putDefault("lockscreen_ots_ad_show", "closed");
        putDefault("hangup_ots_ad_show", "closed");
        putDefault("wifi_ots_ad_show", "closed");

        putDefault("hometown_anti_cheat", "-1");
        putDefault("fortune_hometown_duration", "15");
        putDefault("fortune_reactivate", "180");
        putDefault("dzp_ad_type", "native");
        putDefault("fortune_wheel_ad_type", "native");
        putDefault("callershow_lockscreen_ots_ad_type", "native");
        putDefault("callershow_wifi_ots_ad_type", "native");
        putDefault("callershow_home_ots_ad_type", "native");
        putDefault("callershow_hangup_ots_ad_type", "native");
        putDefault("callershow_drop_out_ots_ad_type", "native");
        putDefault("callershow_local_push_gate", "enable");
        putDefault("callershow_back_out_ots_ad_type", "kaiping");
        putDefault("splash_count_time", "3");
        putDefault("splash_ots_count_down_config", "2");
        putDefault("callershow_set_reward_video_time", "2");
        putDefault("drop_out_app_qieping_interval", "3");
        putDefault("fate_hangupots_interval", "20");
        putDefault("hangup_ots_duration", "30");
        putDefault("ots_behavior_record_state", "disable");

        putDefault("key_matrix_tab_unlock", "show");
        putDefault("beauty_unlock_effective_duration", "2");
        putDefault("default_ots_ad_native_count","10"); //普通外投全屏多自盈的的选择次数
        putDefault("default_ots_ad_splash_count","10"); //普通外投代码的选择次数
        putDefault("default_ots_ad_native_ed_limit_count","30"); //普通外投全屏多自盈的的限制次数
        putDefault("default_ots_ad_splash_ed_limit_count","30"); //普通外投代码的限制选择次数
        putDefault("lockscreen_sorce_new", "baidu");
        putDefault("wakeup_home_duration","30");
        putDefault("wakeup_screenoff_duration","900");
        putDefault("fulltime_video_count","2");
        putDefault("key_quick_exit_et", "show");
        putDefault("lock_insertad_count", "1");
        putDefault("lockscreen_show_new", "1");
        putDefault("tab_is_davinci", "show");
        putDefault("callershow_lockscreen_window", "show");
        putDefault("showcaller_ots_feed", "show");
        putDefault("web_dialog_back_count", "2");

        putDefault("callershow_hangup_window", "show");
        putDefault("callershow_wifi_window", "show");
        putDefault("baidu_rollback", "no");
        putDefault("joint_baidu_url", "show");

        putDefault("flag_show_new", "0");

        putDefault("home_back_video", "2");
        putDefault("home_web_close", "closed");
        putDefault("wallpaper_lockscreen", "closed");
        putDefault("video_change", "reward");
        putDefault("reward_valid_gate", "show");
        putDefault("sliding_show_redpacket", "0");
        putDefault("sliding_show_kuaishou", "4");
        putDefault("goldcoin_tab", "show");
        putDefault("unlock_coins_count", "4");
        putDefault("unlock_coins_closed", "3");
        putDefault("home_reward_show", "4");
        putDefault("home_coins_count", "4");
        putDefault("home_coins_closed", "3");
        putDefault("chuangjianghu_pay_open", "show");
        putDefault("benefit_center", "show");
        putDefault("unlock_100", "show");
        putDefault("withdraw", "show");
        putDefault("hangup_ots", "show");
        putDefault("coins_redeem_prize", "closed");
        putDefault("change_tu", "1");
        putDefault("naga_icon_show_status", "show");
        putDefault("reward_show_type", "complete");
        putDefault("lotery_shaijiang", "closed");
        putDefault("feed_closed_btn", "false");
        putDefault("change_svideo", "kuaishou");
        putDefault("nagatask", "1200");
        putDefault("csj_game_coin", "0");
        putDefault("callervideo_unlock_count", "0");
        putDefault("main_callervideo_unlock_count", "0");
        putDefault("callervideo_home_count", "0");
        putDefault("callervideo_install_uninstall", "closed");
        putDefault("callervideo_hangup", "closed");
        putDefault("unlock_ots_dialog", "closed");
        putDefault("video_icon_state", "show");
        putDefault("callervideo_reward_total", "20");
        putDefault("screen_lock", "closed");
        putDefault("withdraw_25_new", "closed");
        putDefault("wheel_100", "closed");
        putDefault("literature_video_ad_lock_interval", "8");
        putDefault("zhuiguang_back_count", "0");
        putDefault("zhuiguang_redpocket", "closed");
        putDefault("zhuiguang_task", "closed");
        putDefault("feed_show_delay", "closed");
        putDefault("zhuiguang_changetu_1", "closed");
        putDefault("zhuiguang_coin_count", "0");
        putDefault("zhuiguang_tixian", "closed");
        putDefault("change_tu_callervideo", "true");
        putDefault("closed_btn_fullvideo", "closed");
        putDefault("count_show_fullvideo", "5");
        putDefault("answer_dialog_btn", "4");
        putDefault("answer_page_zhuiguang", "0");
        putDefault("key_withdraw_weipay_self", "true");

        putDefault("change_taskvideo", "2");
        putDefault("total_show_taskvideo_btn", "2");
        putDefault("key_launch_gamecenter_app_enable", "0");
    }

    /**
     * Construction is deferred to the first call of this method, and with it the preference reads
     * in the constructor. JVM class initialization runs the holder's static initializer once, so
     * concurrent first calls still share one instance and one defaults table.
     */
    public static ExperimentConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * This initializer runs when InstanceHolder is first touched, and in the shown code only
         * getInstance touches it.
         */
        private static final ExperimentConfig INSTANCE = new ExperimentConfig();
    }

    /**
     * HashMap.put replaces any earlier value for the same name, so if a name were registered
     * twice, the later line in the constructor would be the one kept.
     */
    private void putDefault(String name, String defaultValue) {
        defaults.put(name, defaultValue);
    }

    // Stored preference value for the experiment, falling back to the built-in default.
    public String getExperimentValue(String name) {
        // The experiment name is appended to a fixed prefix to form the stored key. For example,
        // "time_openscreen" is read from "touchlife_controller_experiment_time_openscreen", and
        // "30" from the table is passed as the fallback. The table is consulted on every call
        // rather than cached, so a value stored later under the prefixed key is picked up by the
        // next lookup. Only the fallback table is fixed at construction.
        return PrefUtil.getKeyString("touchlife_controller_experiment_" + name, defaults.get(name));
    }
}
