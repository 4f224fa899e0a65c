/*
 * Finds the active SIM subscription whose MCC and MNC match the operator code from SimConfig, and
 * reads its subscriber ID or ICCID. getImsi and getIccid first require mobile data to be on, then
 * walk getActiveSubscriptions, test each entry with isDataSim and stop at the first match.
 * Platform calls outside the public API go through ReflectHelper. Failures are logged and turned
 * into default values instead of exceptions. The context and DeviceHelper are fixed from MobSDK's
 * context when the class first loads.
 */
package com.mob.secverify.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mob.MobSDK;
import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.pure.config.SimConfig;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.ReflectHelper;

import java.util.List;

public class SimInfoHelper {

    private static Context context = MobSDK.getContext();
    private static DeviceHelper deviceHelper = DeviceHelper.getInstance(context);

    /**
     * Any error from the permission check is logged and counted as not granted.
     */
    public static boolean hasPermission(String permission) {
        try {
            return deviceHelper.checkPermission(permission);
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t);
        }
        return false;
    }

    /**
     * On API 22 and above the ID comes only from the matching data SIM. With data off or no match,
     * the result stays "". Only an exception switches to DeviceHelper's generic IMSI, which is
     * also used below API 22.
     */
    public static String getImsi() {
        String imsi = "";
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                boolean isCellularOn = isMobileDataOn((ConnectivityManager) deviceHelper.getSystemServiceSafe(Context.CONNECTIVITY_SERVICE));
                if (isCellularOn) {
                    List<SubscriptionInfo> activeSubscriptionInfoList = getActiveSubscriptions();
                    if (activeSubscriptionInfoList != null && !activeSubscriptionInfoList.isEmpty()) {
                        for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                            int subId = getSubId(subscriptionInfo);
                            boolean isDataSim = isDataSim(subscriptionInfo);
                            if (isDataSim) {
                                // The loop stops at the first match, so when two SIMs match, the
                                // one earlier in the list wins.
                                imsi = getSubscriberId(subId);
                                break;
                            }
                        }
                    }
                } else {
                    SdkLogger.getLogger().d("[SecPure] ==>%s", "Data network OFF");
                }
            } catch (Throwable e) {
                SdkLogger.getLogger().d(e, "[SecPure] ==>%s", e.getMessage());
                imsi = deviceHelper.getIMSI();
            }
        } else {
            SdkLogger.getLogger().d("[SecPure] ==>%s", "API level < 22");
            imsi = deviceHelper.getIMSI();
        }
        SdkLogger.getLogger().d("[SecPure] ==>%s", "imsi: " + imsi);
        return imsi;
    }

    /**
     * Unlike getImsi, there is no fallback: below API 22, with data off, with no matching SIM or
     * on any error, the result is "".
     */
    public static String getIccid() {
        String iccid = "";
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                boolean isCellularOn = isMobileDataOn((ConnectivityManager) deviceHelper.getSystemServiceSafe(Context.CONNECTIVITY_SERVICE));
                Log.d("[SecPure] ==>%s", "isCellularOn:" + isCellularOn);
                if (isCellularOn) {
                    List<SubscriptionInfo> activeSubscriptionInfoList = getActiveSubscriptions();
                    if (activeSubscriptionInfoList != null && !activeSubscriptionInfoList.isEmpty()) {
                        for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                            getSubId(subscriptionInfo);
                            boolean isDataSim = isDataSim(subscriptionInfo);
                            Log.d("[SecPure] ==>%s", "isDataSim:" + isDataSim);
                            if (isDataSim) {
                                iccid = subscriptionInfo.getIccId();
                                break;
                            }
                        }
                    }
                } else {
                    Log.d("[SecPure] ==>%s", "Data network OFF");
                }
            } else {
                Log.d("[SecPure] ==>%s", "API level < 22");
            }
        } catch (Throwable t) {
            Log.d("[SecPure] ==>%s", "getIccidOfCellularSim:" + t.getMessage());
        }
        Log.d("[SecPure] ==>%s", "iccid: " + iccid);
        return iccid;
    }

    /**
     * Returns null below API 22, without READ_PHONE_STATE or on any error, so callers must check
     * for null as well as empty.
     */
    @SuppressLint("MissingPermission")
    public static List<SubscriptionInfo> getActiveSubscriptions() {
        List<SubscriptionInfo> activeSubscriptionInfoList = null;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) deviceHelper.getSystemServiceSafe(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                }
            }
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t);
        }
        return activeSubscriptionInfoList;
    }

    /**
     * Maps the subscription's slot index to subscription IDs through the static
     * SubscriptionManager.getSubId(int), called by reflection, and keeps the first entry. A null
     * argument, an API level below 22 or any failure, such as a null or empty array, gives 0.
     */
    public static int getSubId(SubscriptionInfo subscriptionInfo) {
        int subId = 0;
        try {
            if (Build.VERSION.SDK_INT >= 22 && subscriptionInfo != null) {
                int slotIndex = subscriptionInfo.getSimSlotIndex();
                SubscriptionManager subscriptionManager = (SubscriptionManager) deviceHelper.getSystemServiceSafe(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                int[] subIds = (int[])
                        ReflectHelper.invokeStaticMethod("android.telephony.SubscriptionManager", "getSubId", new Object[]{slotIndex}, new Class<?>[]{int.class});
                subId = subIds[0];
            }
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t);
            subId = 0;
        }
        SdkLogger.getLogger().d("[SecPure] ==>%s", "subId: " + subId + " >>> " + subscriptionInfo);
        return subId;
    }


    /**
     * A one-digit MNC is zero-padded to two digits before the exact comparison with SimConfig's
     * code, so MCC 310 with MNC 5 becomes "31005", while MNC 15 gives "31015".
     */
    public static boolean isDataSim(SubscriptionInfo subscriptionInfo) {
        boolean isDataSim = false;
        try {
            if (Build.VERSION.SDK_INT >= 22 && subscriptionInfo != null) {
                int mcc = subscriptionInfo.getMcc();
                int mnc = subscriptionInfo.getMnc();
                String mccmnc = null;
                if (mnc < 10) {
                    mccmnc = String.valueOf(mcc) + "0" + String.valueOf(mnc);
                } else {
                    mccmnc = String.valueOf(mcc) + String.valueOf(mnc);
                }
                // A null configured code throws here, the exception is caught, and the result
                // stays false.
                isDataSim = SimConfig.getMccMnc().equals(mccmnc);
            }
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t);
        }
        SdkLogger.getLogger().d("[SecPure] ==>%s", "isDataSim: " + isDataSim);
        return isDataSim;
    }

    /**
     * Returns "" without READ_PHONE_STATE. Above API 21 the int overload of getSubscriberId is
     * invoked; on 21 the long overload is used with the ID widened; below that, DeviceHelper's
     * IMSI is returned. getImsi reaches this method only on API 22 or above.
     */
    private static String getSubscriberId(int subId) {
        String imsi = "";
        try {
            if (deviceHelper.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) deviceHelper.getSystemServiceSafe(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT > 21) {
                    imsi = (String) ReflectHelper.invokeInstanceMethod(telephonyManager, "getSubscriberId", new Object[]{subId}, new Class<?>[]{int.class});
                } else if (Build.VERSION.SDK_INT == 21) {
                    imsi = (String) ReflectHelper.invokeInstanceMethod(telephonyManager, "getSubscriberId", new Object[]{Long.valueOf((long) subId)}, new Class<?>[]{long.class});
                } else {
                    imsi = deviceHelper.getIMSI();
                }
            }
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t, "[SecPure] ==>%s", t.getMessage());
        }
        return imsi;
    }


    /**
     * Reads getMobileDataEnabled by reflection. A null manager or a failed call yields false,
     * which makes getImsi and getIccid treat mobile data as off.
     */
    private static boolean isMobileDataOn(ConnectivityManager connectivityManager) {

        boolean isMobileDataOn = false;

        try {
            isMobileDataOn = (boolean) ReflectHelper.invokeInstanceMethod(connectivityManager, "getMobileDataEnabled");
            SdkLogger.getLogger().d("[SecPure] ==>%s", "data is on ---------" + isMobileDataOn);
        } catch (Throwable throwable) {
            SdkLogger.getLogger().d(throwable, "[SecPure] ==>%s", "data is on ----reflect error-----");
        }
        return isMobileDataOn;
    }

}
