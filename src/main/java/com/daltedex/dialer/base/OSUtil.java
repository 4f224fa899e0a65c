/*
 * Reads the EMUI version build property by reflection, and tests it or the manufacturer string to
 * detect that system.
 */
package com.daltedex.dialer.base;

import android.os.Build;

/**
 * Tells Huawei's EMUI from the system's build properties.
 */
public class OSUtil {

    private static String emuiVersion() {
        try {
            // SystemProperties isn't in the public SDK, so it is reached by reflection. Any
            // failure yields "" and counts as not found.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.version.emui", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEMUI() {
        return !emuiVersion().isEmpty() || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEMUI3_x() {
        String version = emuiVersion();
        // Only version-3 strings match. An empty string or any other version gives false.
        return version.contains("EmotionUI_3.0") || version.contains("EmotionUI 3") || version.contains("EmotionUI_3.1");
    }
}
