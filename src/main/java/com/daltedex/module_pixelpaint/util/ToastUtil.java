/*
 * Shows a short toast through the application context, so no activity is referenced; a null
 * context shows nothing.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
