/*
 * Handles the app's cross-process broadcast, reading the sender's process name and the action from
 * extras named by ProcessManager.
 */
package com.daltedex.smartdialer.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.smartdialer.utils.ProcessUtil;

/**
 * Hears the foreground and background changes another process of the app announces, and
 * applies them here without announcing them again.
 */
public class ProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra(ProcessManager.EXTRA_PROCESS_NAME);
        // A broadcast sent by this same process is skipped, because that process has already
        // applied the change.
        if (TextUtils.equals(from, ProcessUtil.getCurrentProcessName(context))) {
            return;
        }
        String action = intent.getStringExtra(ProcessManager.EXTRA_ACTION);
        // Any action other than these two is ignored.
        if (ProcessManager.ACTION_ON_APP_FOREGROUND.equals(action)) {
            // Passing false keeps the change from being broadcast out again, where it would bounce
            // between processes.
            ProcessManager.getInst().onAppForeground(false);
        } else if (ProcessManager.ACTION_ON_APP_BACKGROUND.equals(action)) {
            ProcessManager.getInst().onAppBackground(false);
        }
    }
}
