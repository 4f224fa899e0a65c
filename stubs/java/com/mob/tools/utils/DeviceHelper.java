// Stand-in for MobTools' DeviceHelper (outside code): device facts read from the Android
// services, empty where the permission is missing.
package com.mob.tools.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceHelper {
    private static DeviceHelper instance;
    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        try {
            return ((TelephonyManager) getSystemServiceSafe(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Throwable t) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMSI() {
        try {
            return ((TelephonyManager) getSystemServiceSafe(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Throwable t) {
            return "";
        }
    }

    public String getModel() {
        return Build.MODEL;
    }

    public boolean checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Object getSystemServiceSafe(String name) {
        try {
            return context.getSystemService(name);
        } catch (Throwable t) {
            return null;
        }
    }
}
