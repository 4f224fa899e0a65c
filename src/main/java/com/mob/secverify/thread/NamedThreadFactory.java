/*
 * Thread factory that gives every thread it creates the same fixed name and maximum priority.
 */
package com.mob.secverify.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Every thread gets the identical name, so several threads from one factory cannot be told
        // apart by name.
        Thread result = new Thread(r, threadName);
        result.setPriority(Thread.MAX_PRIORITY);
        return result;
    }
}
