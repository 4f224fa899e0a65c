/*
 * Converts dp to pixels with the system display density and rounds to the nearest pixel: 10 dp at
 * density 2.75 is 27.5, which becomes 28.
 */
package com.daltedex.smartdialer.utils;

import android.content.res.Resources;

/** dp to px on the device's display. */
public class DimentionUtil {

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
