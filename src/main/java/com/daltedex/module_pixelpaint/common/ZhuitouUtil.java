/*
 * Reads the remote switches that gate the follow-up and bottom stream ads, keeps a per-day flag in
 * preferences, and shows the coupon toast. The flag is a stored date: setTodayLimit writes today's
 * date and isTodayLimit compares it with today, so the flag clears itself once the date changes.
 */
package com.daltedex.module_pixelpaint.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.smartdialer.utils.AdGateUtil;

/** Whether the follow-up ("zhuitou") ad may be requested under a reward result. */
public class ZhuitouUtil {

    /** Ads open and the remote switch {@code zhuitou_ad_open} on (off by default). */
    public static boolean canShowZhuiTouAd() {
        return AdGateUtil.isAdOpen() && EzParamUtils.getIntValue("zhuitou_ad_open", 0) == 1;
    }

    /** Ads open and the remote switch {@code idiom_bottom_stream_ad} on (off by default). */
    public static boolean canShowIdiomBottomStreamAd() {
        return AdGateUtil.isAdOpen() && EzParamUtils.getIntValue("idiom_bottom_stream_ad", 0) == 1;
    }

    private static final String KEY_TODAY_LIMIT = "zhuitou_today_limit_date";

    /** The server said today's direct-ad coupons are used up (setTodayLimit). */
    public static boolean isTodayLimit() {
        return today().equals(PrefUtil.getKeyString(KEY_TODAY_LIMIT, ""));
    }

    public static void setTodayLimit() {
        PrefUtil.setKey(KEY_TODAY_LIMIT, today());
    }

    /**
     * Formats the current date in the device's default time zone, so the flag turns over at local
     * midnight; Locale.CHINA fixes only the digits and format symbols.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Seconds between refreshes of the quiz's bottom stream ad (remote {@code talentedme_bottom_stream_ad_interval}, 30 by default). */
    public static long getTalentedMeBottomStreamAdIntervalTime() {
        // The int setting is widened to long as it stands, so a remote value of 45 gives 45
        // seconds.
        return EzParamUtils.getIntValue("talentedme_bottom_stream_ad_interval", 30);
    }

    /** A centred toast of the coupons got, e.g. "恭喜获得 提现券+1". */
    public static void showToast(Context context, String title, int couponCount) {
        // The title is followed by one space before the coupon text, so pass it without a trailing
        // space.
        ToastUtil.showMessageInCenter(context, title + " 提现券+" + couponCount);
    }
}
