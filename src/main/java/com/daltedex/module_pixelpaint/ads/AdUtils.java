/*
 * Keeps one boolean preference per network (SSP id) telling whether it is forbidden. Applying the
 * server's strategy sets those flags and tells the mediation manager to intercept that network's
 * requests. The two limits are fixed numbers returned by methods.
 */
package com.daltedex.module_pixelpaint.ads;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.bean.WatchVideoStrategy;
import com.eldedor.android.mediation.sdk.MediationManager;

/** AdStrategy's limits and the networks (SSP ids) forbidden on this device, kept in prefs. */
public class AdUtils {

    /**
     * The SSP id is appended to this prefix; example: id 5 is stored under
     * ad_forbidden_platform_5.
     */
    private static final String KEY_FORBIDDEN = "ad_forbidden_platform_";

    /** Counted Toutiao errors a day above which Toutiao is forbidden. */
    public static int getAdErrorLimitCount() {
        return 30;
    }

    /** Gathered errors above which they are uploaded. */
    public static int getErrorUploadCount() {
        return 500;
    }

    public static boolean isForbiddenForPlatform(int sspId) {
        // An id never set reads as false, so every network is allowed by default.
        return PrefUtil.getKeyBoolean(KEY_FORBIDDEN + sspId, false);
    }

    public static void setForbiddenForPlatform(int sspId, boolean forbidden) {
        PrefUtil.setKey(KEY_FORBIDDEN + sspId, forbidden);
    }

    public static void recordAdForbidError(String event) {
        StatRecorder.recordEvent("path_ad_strategy", event);
    }

    /** Applies the server's strategy: each network it names is forbidden and its requests stopped. */
    public static void uploadSSPStrategy(WatchVideoStrategy strategy) {
        // A strategy without a list changes nothing. The loop only ever sets flags to true, so it
        // never lifts an earlier ban.
        if (strategy.forbiddenSspIds == null) {
            return;
        }
        for (Integer sspId : strategy.forbiddenSspIds) {
            setForbiddenForPlatform(sspId, true);
            MediationManager.getInstance().updatePlatformInterceptState(sspId, true);
        }
    }
}
