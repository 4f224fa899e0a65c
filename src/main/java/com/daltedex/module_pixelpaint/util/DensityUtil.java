/*
 * Reads the system-wide display metrics; adding 0.5 before the int cast rounds to nearest, so 10
 * dp at density 2.75 gives 28 px.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to px on the screen's density.
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
