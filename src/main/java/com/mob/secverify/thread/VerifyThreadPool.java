/*
 * A ThreadPoolExecutor with no added behaviour: the constructor passes every sizing, queue and
 * thread-factory argument straight to the superclass.
 */
package com.mob.secverify.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VerifyThreadPool extends ThreadPoolExecutor {

    public VerifyThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
