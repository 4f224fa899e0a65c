package com.daltedex.module_pixelpaint.util;

import android.content.res.Resources;

public class DimentionUtil {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
