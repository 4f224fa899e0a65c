/*
 * Keeps the state of a floating coupon bubble between game page visits: whether its reward ad may
 * be offered and how many countdown seconds remain. That state is held in two public static fields
 * and in user preferences. checkShowFixCouponAdStatus runs on entry: it unlocks the ad when no
 * leave timestamp exists or enough time has passed since it, then reloads both fields. saveData
 * writes both fields back along with a fresh leave timestamp. isShowFixCouponView gates the whole
 * feature on the ad switch and on the show-float flag of a JSON config read from preferences.
 */
package com.daltedex.smartdialer.fixbubble;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.smartdialer.gamecenter.model.GameAdConfig;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.google.gson.Gson;

public class FixCouponManager {
    private static final String TAG = "FixCouponView";
    private static final String DETACHED_TIMESTAMP = "detached_timestamp";
    private static final String CURRENT_SECONDS = "current_seconds";
    private static final String ISSHOWCOUPONAD = "is_show_coupon_ad";
    /**
     * Mirror of the is_show_coupon_ad preference; other code also writes it directly, so such
     * writes persist only once saveData or the setter runs.
     */
    public static boolean mIsShowCouponAd;
    /**
     * Remaining countdown in seconds, mirrored to the current_seconds preference.
     */
    public static int mCountDownSeconds;



    /**
     * The timestamp written here is what checkShowFixCouponAdStatus later measures the time away
     * from.
     */
    public static void saveData() {
        setShowFixCouponAd(mIsShowCouponAd);
        setCountDownSeconds(mCountDownSeconds);
        saveDetachedTimestamp();
    }


    /**
     * When no config string is stored, the default instance is returned; a parse exception is
     * swallowed and the default built first is kept.
     */
    public static GameAdConfig adConfig() {
        GameAdConfig config = new GameAdConfig();
        String configStr = PrefUtil.getKeyString("third_game_game_ad_config", null);
        if(StringUtils.isEmptyOrNullStr(configStr)){
            return config;
        }
        try {
            config = new Gson().fromJson(configStr, GameAdConfig.class);
        } catch (Exception ignored) {
        }
        TLog.d("BBBB","读取 third_game_game_ad_config " + configStr);

        return config;
    }

    public static boolean isShowFixCouponView() {
        if(!AdGateUtil.isAdOpen()){
            return false;
        }
        if(!adConfig().isShowFloat()){
            return false;
        }



        return true;
    }


    /**
     * Example: with a server maximum of 300, a stored 0 or 400 both yield 300, while a stored 120
     * yields 120.
     */
    public static int getCountDownSeconds() {
        final int max = EzParamUtils.getGameQiPaoCodingTime();
        TLog.d(TAG, "gamepage_qipao_coding_time " + max);
        int keyInt = UserPref.getKeyInt(CURRENT_SECONDS, 0);

        // 缓存值无效时使用服务端配置的时长
        if (keyInt <= 0 || keyInt > max) {
            TLog.d(TAG, "current_seconds get from server " + keyInt);
            keyInt = max;
        }
        TLog.d(TAG, "current_seconds " + keyInt);
        return keyInt;
    }

    public static void setCountDownSeconds(int keyInt) {
        FixCouponManager.mCountDownSeconds = keyInt;
        UserPref.setKey(CURRENT_SECONDS, keyInt);
        TLog.d(TAG, "current_seconds " + keyInt);
    }

    public static boolean isShowFixCouponAd() {
        boolean value = UserPref.getKeyBoolean(ISSHOWCOUPONAD, false);
        TLog.d(TAG, "is_show_coupon_ad " + value);
        return value;
    }

    public static void setShowFixCouponAd(boolean status) {
        FixCouponManager.mIsShowCouponAd = status;
        UserPref.setKey(ISSHOWCOUPONAD, status);
        TLog.d(TAG, "is_show_coupon_ad " + status);
    }

    /**
     * Example: with an interval of 60 and a timestamp saved 90000 ms ago, 90000 >= 60000, so the
     * ad is unlocked and the countdown set to 0, which getCountDownSeconds then replaces with the
     * server maximum. With an interval of 0 or less, the timestamp is not checked and the stored
     * state is only reloaded.
     */
    public static void checkShowFixCouponAdStatus() {
        int interval = EzalterUtil.fixCouponViewInterval();
        if(interval > 0){
            long startTimestamp = UserPref.getKeyLong(FixCouponManager.DETACHED_TIMESTAMP, 0);
            TLog.d(TAG, "读取时间戳 " + startTimestamp);
            long secondsDifference = System.currentTimeMillis() - startTimestamp;

            if(startTimestamp <= 0 || secondsDifference >= interval * 1000){
                setShowFixCouponAd(true);
                setCountDownSeconds(0);
                TLog.d(TAG, "设置可以显示广告 " + "离开时间是：" + secondsDifference / 1000.0 + "s 配置要求是" + interval);
            }else{
                TLog.d(TAG, "离开时间间隔小于配置要求的时间间隔 " + "离开时间是：" + secondsDifference / 1000.0 + "s 配置要求是" + interval);
            }

        }
        // Both static mirrors are reloaded from preferences whether or not the interval branch
        // ran.
        mIsShowCouponAd = isShowFixCouponAd();
        mCountDownSeconds = getCountDownSeconds();
        TLog.d(TAG, "enter_gamepage_qipao_coding_time " + interval);
    }

    /**
     * No timestamp is written when the interval is not positive, matching the skipped check in
     * checkShowFixCouponAdStatus.
     */
    public static void saveDetachedTimestamp() {
        int interval = EzalterUtil.fixCouponViewInterval();
        if(interval > 0) {
            UserPref.setKey(DETACHED_TIMESTAMP, System.currentTimeMillis());
        }
    }
}
