/*
 * Holds one shared NLog created under SecPure.sdkTag and registers the SDK with the default log
 * collector; getLogger, getInstance and get all return that same field, which is null until
 * initLogger has run.
 */
package com.mob.secverify.async;

import com.mob.commons.logcollector.DefaultLogsCollector;
import com.mob.secverify.SecPure;
import com.mob.tools.log.NLog;
import com.mob.tools.proguard.PublicMemberKeeper;

/**
 * 创建SDK内部的Logger. 目前用sdkTag作为Logger的命名
 */
public class SdkLogger implements PublicMemberKeeper  {

    private static NLog logger;

    /**
     * Each call replaces the stored logger and registers the SDK with the collector again.
     */
    public static NLog initLogger() {
        logger = NLog.getInstance(SecPure.sdkTag);
        DefaultLogsCollector.get().addSDK(SecPure.sdkTag, SecPure.SDK_VERSION_CODE);
        return logger;
    }

    public static NLog getLogger() {
        return logger;
    }

    public static NLog getInstance() {
        return logger;
    }

    public static NLog get() {
        return logger;
    }
}
