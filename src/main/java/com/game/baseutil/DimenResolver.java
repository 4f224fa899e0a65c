/*
 * The dp conversions use the system display metrics and round half up by adding 0.5 before
 * truncating; dpToPx and toPixels only forward to dp2px.
 */
package com.game.baseutil;

import android.content.res.Resources;

import com.daltedex.smartdialer.TPApplication;

/**
 * dp to px on the screen's density, and dimension resources of the app in px.
 */
public class DimenResolver {

    public static int dp2px(float dp) {
        // Example: 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static int toPixels(int dp) {
        return dp2px(dp);
    }

    public static int getPixelSize(int dimenRes) {
        // The resource is read through the application context, so no activity is needed.
        return TPApplication.getAppContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
