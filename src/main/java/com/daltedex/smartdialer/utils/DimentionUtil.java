package com.daltedex.smartdialer.utils;

import android.content.res.Resources;

/** dp to pixels on this device's display. */
public class DimentionUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
