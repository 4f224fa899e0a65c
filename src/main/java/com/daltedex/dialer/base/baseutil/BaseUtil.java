/*
 * Keeps one static Context that the base utilities read instead of being passed one.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

/**
 * Holds the application context for the base libraries. The Application sets it first thing.
 */
public class BaseUtil {

    private static Context sAppContext;

    public static void init(Context context) {
        // Prefers the application context, so that a passed activity isn't held statically.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Null until init runs.
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /** The app's package facts the base libraries read. */
    public static class BasePackageInfo {
        public String weixinAppId;
    }

    /**
     * Built anew on each call from the weixin_app_id resource. Before init, this throws
     * NullPointerException.
     */
    public static BasePackageInfo getBasePackageInfo() {
        BasePackageInfo info = new BasePackageInfo();
        info.weixinAppId = sAppContext.getString(com.tool.matrix_talentedme.R.string.weixin_app_id);
        return info;
    }
}
