/*
 * dp2px rounds like DensityUtil on system metrics, while width and height come in pixels from the
 * given context's own display metrics.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.content.res.Resources;

public class DimentionUtil {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
