/*
 * Static helpers for the withdraw screens: a stored preference flag, a check that text holds only
 * XML-safe characters, a cached watch-video config with a daily counter, fixed task settings, and
 * analytics records for video-ad events. The video config lives in one static field that every
 * caller shares. setWatchVideoConfig replaces it from a server model, and until then, or when that
 * model's config is null, the getters fall back to WatchVideoConfig.defaultCreate.
 * incrementWatchVideoCount changes that shared object only in memory, so the count is lost when
 * the config is replaced or the process restarts.
 */
package com.game.baseutil.withdraw;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.baseutil.withdraw.model.WatchVideoConfig;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;

import java.util.HashMap;
import java.util.Map;

public class WithdrawHelper {

    public static boolean isYunZhangHaoWithdrew() {
        // Reads a persisted boolean and yields false when the key was never written.
        return PrefUtil.getKeyBoolean("key_yun_zhang_hao_withdrew", false);
    }

    /**
     * Stops at the first char that isValidXmlChar rejects and returns true; an empty string
     * returns false. str must not be null.
     */
    public static boolean hasInvalidChar(@NonNull String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (!isValidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts NUL, tab, line feed, carriage return and the ranges 0x20–0xD7FF and 0xE000–0xFFFD.
     * Surrogate halves 0xD800–0xDFFF and 0xFFFE/0xFFFF are rejected, so a string with a
     * supplementary character, which Java stores as a surrogate pair, counts as invalid.
     */
    private static boolean isValidXmlChar(char c) {
        return c == 0x00 || c == 0x09 || c == 0x0a || c == 0x0d
                || (c >= 0x20 && c <= 0xd7ff)
                || (c >= 0xe000 && c <= 0xfffd)
                || (c >= 0x10000 && c <= 0x10ffff);
    }

    /************************************************************/
    /***********************观看视频领金豆*************************/
    /************************************************************/
    private static WatchVideoConfig watchVideoConfig;

    /**
     * Overwrites the shared config, so infoModel must not be null. A null watchVideoConfig in the
     * model makes the next getter rebuild the default and drops any count kept so far.
     */
    public static void setWatchVideoConfig(WithdrawInfoModel infoModel) {
        watchVideoConfig = infoModel.watchVideoConfig;
    }

    /**
     * Creates the default lazily on first use, so callers never receive null.
     */
    private static WatchVideoConfig getWatchVideoConfig() {
        if (watchVideoConfig == null) {
            watchVideoConfig = WatchVideoConfig.defaultCreate();
        }
        return watchVideoConfig;
    }

    /**
     * Converts seconds to milliseconds and keeps the product in long; for example, intervalInSec
     * 30 gives 30000.
     */
    public static long getWatchVideoIntervalMillis() {
        return getWatchVideoConfig().intervalInSec * 1000L;
    }

    /**
     * Increments the shared in-memory object, which isWatchVideoLimitReached reads next.
     */
    public static void incrementWatchVideoCount() {
        getWatchVideoConfig().alreadyNum++;
    }

    /**
     * Reports the limit when alreadyNum has reached dailyLimit or the server set reachCouponLimit.
     * For example, dailyLimit 5 with alreadyNum 5 returns true, and with alreadyNum 4 the result
     * depends only on the flag.
     */
    public static boolean isWatchVideoLimitReached() {
        WatchVideoConfig cfg = getWatchVideoConfig();
        Log.i("withdraw", String.format("watch video dailyLimit: %s, alreadyNum: %s", cfg.dailyLimit, cfg.alreadyNum));
        return cfg.dailyLimit <= cfg.alreadyNum
                || cfg.reachCouponLimit;
    }

    public static boolean isReleaseChannel(){
        // build flavor is "daily"
        if (TextUtils.equals("daily", "release")){
            return true;
        }else {
            return false;
        }
    }

    public static String getRedPacketTaskName(){
        return "talentedme_redpacket_time_limited";
    }

    public static int getTimeLimitHours(){
        return 24;
    }

    public static int getMaxRetryCount(){
        return 2;
    }

    public static int getDefaultMode(){
        return 0;
    }

    /**
     * Turns an event code into a stat map that always carries amount. Codes 6, 7 and 8 share the
     * event watch_ads_show with state 0, 1 and 2. Code 4 is a click, code 5 a finish with task_day
     * 1, and code 9 more-coupon. Any other code adds no event key.
     */
    public static void reportWatchVideoEvent(int eventType, int awardCoupon) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", awardCoupon);
        if (eventType == 6) {
            map.put("event", "watch_ads_show");
            map.put("state", 0);
        } else if (eventType == 7) {
            map.put("event", "watch_ads_show");
            map.put("state", 1);
        } else if (eventType == 8) {
            map.put("event", "watch_ads_show");
            map.put("state", 2);
        } else if (eventType == 4) {
            map.put("event", "watch_ads_click");
        } else if (eventType == 5) {
            map.put("event", "ad_finish");
            map.put("task_day", 1);
        } else if (eventType == 9) {
            map.put("event", "watch_ads_morecoupon");
        }
        if (map.size() > 0) {
            StatRecorder.record("Path_withdraw_cash", map);
        }
    }
}
