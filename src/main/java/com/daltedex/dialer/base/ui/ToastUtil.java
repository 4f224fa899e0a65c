/*
 * Shows short or timed toasts, either at the default position or centered. A null context shows
 * nothing, and every toast is built on the application context rather than the passed one.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showMessageInCenter(Context context, String message) {
        showMessageInCenter(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageInCenter(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
        // Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen
        // instead of its default place.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
