/*
 * Records and checks a per-day flag for each position id in essential preferences, using a key
 * that embeds the server-time date so each new date starts unset.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.util.DateUtils;
import com.daltedex.smartdialer.utils.ServerTimeHelper;

public class CouponSourceUtil {

    private static final String KEY_COUPON_LIMIT_DAILY_PRE = "key_reward_coupon_source_daily_limit_";

    public static boolean isTodayLimit(int posId) {
        // Reads with a default of false, so an id not flagged today reports no limit.
        return PrefEssentialUtil.getKeyBoolean(KEY_COUPON_LIMIT_DAILY_PRE + DateUtils.getDate(ServerTimeHelper.getServerTime()) + "_" + posId, false);
    }

    public static void setTodayLimit(int posId) {
        PrefEssentialUtil.setKey(KEY_COUPON_LIMIT_DAILY_PRE + DateUtils.getDate(ServerTimeHelper.getServerTime()) + "_" + posId, true);
    }
}
