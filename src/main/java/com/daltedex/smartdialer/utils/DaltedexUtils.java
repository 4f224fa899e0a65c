/*
 * Each check reads the system property anew, and the checks nest: debug counts as dev, and dev
 * counts as qa-or-dev.
 */
package com.daltedex.smartdialer.utils;

/**
 * The build type: "release" unless the system property com.tool.matrix_talentedme.build names
 * another ("debug", "dev" or "qa").
 */
public class DaltedexUtils {

    private static String buildType() {
        return System.getProperty("com.tool.matrix_talentedme.build", "release");
    }

    public static boolean isDebug() {
        return "debug".equals(buildType());
    }

    public static boolean isDev() {
        return "dev".equals(buildType()) || isDebug();
    }

    public static boolean isQaOrDev() {
        return "qa".equals(buildType()) || isDev();
    }

    /** Usage logs are kept in the log outside release builds, unless the debug panel switched them off. */
    public static boolean logUsage() {
        // Both must hold, so a release build never logs usage whatever the setting, and a missing
        // setting counts as on.
        return isQaOrDev() && com.daltedex.dialer.base.pref.PrefUtil.getKeyBoolean("usage_log_open", true);
    }
}
