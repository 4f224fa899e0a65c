/*
 * Maps the privacy-consent status from MobSDK.isAuth to this SDK's own codes. Unknown (0) becomes
 * 1, accepted (1) and not-required (2) both become 0, and any other value becomes 2. Each case
 * writes a debug log line.
 */
package com.mob.secverify.util;

import com.mob.MobSDK;
import com.mob.secverify.async.SdkLogger;

public class PolicyUtils {
    public static int checkPrivacyStatus() {
        try {
            int result = MobSDK.isAuth();
            //返回0代表状态未知
            //返回1代表协议已授权
            //返回2代表协议不需要授权
            switch (result) {
                case 0:
                    SdkLogger.getLogger().d("[SecPure][%s][%s] ==>%s", "PolicyUtils", "privacy service", " unknow status");
                    return 1;
                case 1:
                    SdkLogger.getLogger().d("[SecPure][%s][%s] ==>%s", "PolicyUtils", "privacy service", " accepted");
                    return 0;
                case 2:
                    SdkLogger.getLogger().d("[SecPure][%s][%s] ==>%s", "PolicyUtils", "privacy service", " dont need be accepted");
                    return 0;
                default:
                    SdkLogger.getLogger().d("[SecPure][%s][%s] ==>%s", "PolicyUtils", "privacy service", " not accepted");
                    return 2;

            }

        } catch (Throwable t) {
            // If isAuth throws, the failure is logged and 0 is returned, which is the same code as
            // an accepted consent.
            SdkLogger.getLogger().w(t, "[SecPure][%s][%s] ==>%s", "PolicyUtils", "privacy service", t.getMessage());
            return 0;
        }
    }
}
