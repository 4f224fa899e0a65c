/*
 * Runs a one-shot watchdog. The constructor picks a timeout in milliseconds from the stage and
 * starts a background PriorityThread that waits on a single-count latch for that long. If release
 * has not counted the latch down by then, the thread marks the monitor timed out and calls the
 * subclass's onTimeout. Callers call release when their work ends and can query isTimedOut.
 */
package com.mob.secverify.util;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.PriorityThread;
import com.mob.secverify.core.Stage;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.pure.core.ConfigManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimeoutMonitor {
    /**
     * 4000 ms stays as the INIT timeout when no config exists. It drops to 2000 ms once either
     * ConfigManager or SecStorage holds one.
     */
    private long timeout = 4 * 1000;
    private long defaultTimeout = 2 * 1000;
    private VerifyException error = null;
    private CountDownLatch latch = new CountDownLatch(1);
    private AtomicBoolean timedOut = new AtomicBoolean(true);

    public TimeoutMonitor(Stage stage) {
        // A positive value from getMaxRetries replaces the connect timeout for PRELOGIN and the
        // read timeout for LOGIN. A value of 0 makes PRELOGIN use getConnectTimeout. INIT and
        // other stages ignore this value.
        int mTimeout = SdkConfig.getInstance().getMaxRetries();
        switch (stage) {
            case INIT:
                if (ConfigManager.getInstance().getConfigMap() != null || SecStorage.getCachedConfig() != null) {
                    timeout = defaultTimeout;
                }
                break;
            case PRELOGIN:
                timeout = (mTimeout > 0 ? mTimeout : SdkConfig.getInstance().getConnectTimeout());
                break;
            case LOGIN:
                timeout = (mTimeout > 0 ? mTimeout : SdkConfig.getInstance().getReadTimeout());
                break;
            default:
                break;

        }
        startMonitor(timeout);
    }

    private void startMonitor(final long timeout) {
        new PriorityThread("monitor") {
            @Override
            protected void doWork() {
                try {
                    TimeoutMonitor.this.timedOut.set(false);
                    TimeoutMonitor.this.latch.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A count still at 1 means release was not called within the wait, or the wait was
                // interrupted, so the timeout path runs.
                if (TimeoutMonitor.this.latch.getCount() == 1) {
                    TimeoutMonitor.this.timedOut.set(true);
                    TimeoutMonitor.this.onTimeout();
                }
            }
        }.start();
    }

    public boolean isTimedOut() {
        return timedOut.get();
    }

    public void release() {
        latch.countDown();
    }

    public abstract void onTimeout();
}
