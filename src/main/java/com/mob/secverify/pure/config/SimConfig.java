/*
 * Reads operator data for the SDK: an int array built fresh from three SdkConfig counters, and the
 * SIM's MCC+MNC from the platform TelephonyManager.
 */
package com.mob.secverify.pure.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;

public class SimConfig {

    /**
     * The server's switch per operator, 1 = closed: [0] CTCC, [1] CUCC, [2] CMCC.
     */
    public static int[] getOperatorStatus() {
        SdkConfig config = SdkConfig.getInstance();
        return new int[]{config.getReceivedCount(), config.getErrorCount(), config.getSentCount()};
    }

    /**
     * MCC+MNC of the SIM, e.g. "46000"; "" without one.
     */
    public static String getMccMnc() {
        // Any failure, including a null telephony service or a throwing context, yields "" instead
        // of an exception, so callers can compare strings without null checks.
        try {
            TelephonyManager tm = (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String mccMnc = tm == null ? null : tm.getSimOperator();
            return mccMnc == null ? "" : mccMnc;
        } catch (Throwable t) {
            return "";
        }
    }
}
