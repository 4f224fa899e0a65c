/*
 * Stand-in for the mediation SDK's install monitor helper (outside code): whether an app is
 * installed, asked of the package manager.
 */
package com.eldedor.android.mediation.impl.zg.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZGUtils {

    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (context == null || pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
