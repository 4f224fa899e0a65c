/*
 * Hands verification records to a pool of five worker threads so that CoreService.logRecord runs
 * off the caller's thread; dispatch only queues a task and returns at once.
 */
package com.mob.secverify.async;

import com.mob.secverify.bean.VerifyRecord;
import com.mob.secverify.pure.core.CoreService;
import com.mob.secverify.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于在线程池中线程中，异步处理一些任务.
 */
public class AsyncDispatcher {

    /**
     * Core and maximum size are both 5 and the queue is unbounded, so extra tasks wait in the
     * queue instead of being rejected; threads are named through the "Logger" factory.
     */
    private static ExecutorService executor= new ThreadPoolExecutor(5, 5,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("Logger"));

    /**
     * 在线程池中异步处理记录。
     */
    public static void dispatch(final VerifyRecord record) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The record is captured by the anonymous task, which is why the parameter is
                // final.
                CoreService.getInstance().logRecord(record);
            }
        };

        executor.execute(task);
    }
}
