/*
 * Posts Runnables to a Handler bound to the main looper.
 */
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        // Always posted, even from the main thread, so the task runs after the current message has
        // finished.
        HANDLER.post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
