/*
 * Loads the pure SDK through PureSdkLoader only when every gate passes. The gates are: SIM and
 * network ready, a brand matching a decoded constant, an API level from 23 to 28, a retry count of
 * zero, and no skip flag set in SecStorage.
 */
package com.mob.secverify.util;

import android.os.Build;

import com.mob.MobSDK;
import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.pure.config.PureSdkLoader;
import com.mob.secverify.pure.config.SdkConfig;

public class PureInitHelper {

    public static void initialize() {
        if (!SimStatusReader.isSimReady(MobSDK.getContext()) || !SimStatusReader.isNetworkReady(MobSDK.getContext())
                || !Build.BRAND.equalsIgnoreCase(SimStatusReader.decode("4F50706F"))
                || Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT > 28
                || 0 != SdkConfig.getInstance().getRetryTimes() || SecStorage.isInitSkipped()) {
            return;
        }
        try {
            // Load exceptions are logged here instead of propagating.
            PureSdkLoader.load(MobSDK.getContext().getApplicationContext());
        } catch (Exception e) {
            SdkLogger.getLogger().w(e);
        }
    }
}
