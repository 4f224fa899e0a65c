/*
 * Checks the permissions against the application context. If any is missing, the whole array goes
 * to PermissionShell and the listener hears back from there later. Otherwise the listener is
 * called at once, on the calling thread.
 */
package com.daltedex.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.matrixbase.permission.PermissionShell;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks for runtime permissions without an activity of the caller's: what is missing is asked
 * through the invisible PermissionFakeActivity that PermissionShell starts.
 */
public class PermissionUtil {

    public static void requestPermission(String[] permissions, PermissionListener listener) {
        Context context = BaseUtil.getAppContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Passes every permission, held ones included, and stops checking at the first
                // missing one.
                PermissionShell.getInstance(context).request(context, permissions, listener);
                return;
            }
        }
        for (String permission : permissions) {
            listener.onPermissionGranted(permission);
        }
        // An empty array skips both loops and reports two empty lists.
        listener.onRequestComplete(new ArrayList<>(Arrays.asList(permissions)), new ArrayList<>());
    }
}
