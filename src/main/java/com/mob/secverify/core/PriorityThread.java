/*
 * Thread base whose final run may raise the thread's priority and then calls the subclass's
 * doWork, logging any Throwable instead of letting it escape the thread.
 */
package com.mob.secverify.core;

import android.os.Process;

import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.util.SimStatusReader;

/**
 * Description: 独立的线程类，子类在doWork中完成具体操作
 */
public abstract class PriorityThread extends Thread {

    private boolean highPriority;

    public PriorityThread() {
        super();
    }

    public PriorityThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        try {
            // Process.setThreadPriority with no thread id changes the calling thread, so it has to
            // run here inside run rather than in a constructor.
            if (highPriority) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            }
            doWork();
        } catch (Throwable t) {
            SdkLogger.getLogger().d("SecPure",  "unexpected: "
                    + SimStatusReader.throwableToString(t));

        }
    }

    protected abstract void doWork();
}
