package com.daltedex.module_pixelpaint.common;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Keeps reward videos cached for a user who has logged in: starts CacheTuUtil's timers, one a
 * cached ad id.
 */
public class CacheTuUtilNew {

    public static void initCacheTu() {
        Context context = BaseUtil.getAppContext();
        CacheTuUtil.startCacheTu115(context);
        CacheTuUtil.startCacheTu124(context);
        CacheTuUtil.startCacheTu125(context);
        CacheTuUtil.startCacheTu143(context);
        CacheTuUtil.startCacheTu144(context);
        CacheTuUtil.startCacheTu170(context);
        CacheTuUtil.startCacheTu171(context);
    }
}
