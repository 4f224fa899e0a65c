/*
 * Classifies the device's SIM and network. getSimStatus checks the SIM, then connectivity, then
 * maps the MCC+MNC from SimConfig to an operator type; the string and boolean helpers all derive
 * from that type. Each check re-reads the platform state, and every platform failure is swallowed
 * into false, 0 or a default. The class also holds small helpers for app string resources and
 * stack traces.
 */
package com.mob.secverify.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.pure.config.SimConfig;
import com.mob.secverify.pure.config.StringResHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SIM卡与网络状态、运营商判断
 */
public class SimStatusReader {

    /**
     * -1 no usable SIM, -2 no network to reach the carrier, otherwise the operator type.
     */
    public static int getSimStatus() {
        Context context = MobSDK.getContext();
        // The SIM is checked first, so a device with no SIM returns -1 even when it is also
        // offline.
        if (!isSimReady(context)) {
            return -1;
        }
        if (!isNetworkReady(context)) {
            return -2;
        }
        // A ready SIM on a working network can still give 0, for example with any MCC+MNC not in
        // the lists below.
        return getOperatorType();
    }

    /**
     * A SIM counts as ready when its state is READY and it names its operator (MCC+MNC).
     */
    public static boolean isSimReady(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY
                    && !TextUtils.isEmpty(tm.getSimOperator());
        } catch (Throwable t) {
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkReady(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Any connected active network counts, Wi-Fi included, so a true result does not prove
            // that cellular data is on.
            return info != null && info.isConnected();
        } catch (Throwable t) {
            // A missing network-state permission throws SecurityException, which is swallowed into
            // false.
            return false;
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other operator.
     */
    public static int getOperatorType() {
        // Reads the SIM through MobSDK's context, not the context passed to the other checks. For
        // example, "46001" gives 2 and "" gives 0.
        String mccMnc = SimConfig.getMccMnc();
        if ("46000".equals(mccMnc) || "46002".equals(mccMnc) || "46004".equals(mccMnc)
                || "46007".equals(mccMnc) || "46008".equals(mccMnc)) {
            return 1;
        } else if ("46001".equals(mccMnc) || "46006".equals(mccMnc) || "46009".equals(mccMnc)) {
            return 2;
        } else if ("46003".equals(mccMnc) || "46005".equals(mccMnc) || "46011".equals(mccMnc)) {
            return 3;
        }
        return 0;
    }

    /**
     * "CMCC", "CUCC", "CTCC", or "" for any other operator.
     */
    public static String getSimOperator() {
        switch (getOperatorType()) {
            case 1:
                return "CMCC";
            case 2:
                return "CUCC";
            case 3:
                return "CTCC";
            default:
                return "";
        }
    }

    public static boolean isCmcc() {
        return getOperatorType() == 1;
    }

    public static boolean isCucc() {
        return getOperatorType() == 2;
    }

    public static boolean isCtcc() {
        return getOperatorType() == 3;
    }

    public static boolean isCmOperator() {
        return isCmcc();
    }

    /**
     * China Telecom's SDK keeps the last pre-login auth, which a verify may use instead of asking
     * the carrier again.
     */
    public static boolean supportsCachedAuth() {
        return isCtcc();
    }

    /**
     * The app's string resource of that name, or def when the app has none.
     */
    public static String getResString(String name, String def) {
        try {
            Context context = MobSDK.getContext();
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            // getIdentifier returns 0 when the app has no such string, which falls through to def.
            if (id != 0) {
                return StringResHelper.getString(id);
            }
        } catch (Throwable ignored) {
        }
        return def;
    }

    public static String throwableToString(Throwable t) {
        StringWriter sw = new StringWriter();
        // printStackTrace includes chained causes, so the text covers the whole cause chain.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Hidden strings stay hidden in this build: nothing is decoded, and "" matches no value.
     */
    public static String decode(String hex) {
        return "";
    }
}
