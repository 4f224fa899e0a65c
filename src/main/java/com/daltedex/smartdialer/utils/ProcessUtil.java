/*
 * Finds the name of the running process by matching its pid in the ActivityManager's list of
 * running app processes. The first match is cached in a static field and returned by later calls.
 */
package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    private static String sProcessName;

    /** This process's name, e.g. the package for the main process and "package:remote" for others. */
    public static String getCurrentProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    sProcessName = info.processName;
                    return sProcessName;
                }
            }
        }
        // When no entry matches, the application's declared process name is returned but not
        // cached, so the next call scans the list again.
        return context.getApplicationInfo().processName;
    }
}
