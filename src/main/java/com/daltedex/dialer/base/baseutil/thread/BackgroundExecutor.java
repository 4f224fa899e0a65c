/*
 * Hands out RxJava schedulers, and runs Runnables either on a one-shot io worker or on a named
 * single-thread executor. The named executors live in a static map; each is created on first use
 * and is never shut down.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Background threads: Rx schedulers for requests, and serial queues for plain tasks.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    private static final Map<String, ExecutorService> SERIALS = new HashMap<>();

    /** For network requests. */
    public static Scheduler network() {
        return Schedulers.io();
    }

    /** For requests whose answer is posted to the UI thread (callers observe on the main thread). */
    public static Scheduler postui() {
        return Schedulers.io();
    }

    /** For timers whose ticks drive the foreground page. */
    public static Scheduler intervalFg() {
        return Schedulers.computation();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    /**
     * Runs the task in the background; tasks with the same serial run one after another.
     * The token is not used.
     */
    public static void execute(Runnable runnable, Object token, String serial, ThreadType type) {
        if (serial == null) {
            // A fresh worker runs each task. Unsubscribing in finally releases the worker even if
            // the task throws.
            final Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(() -> {
                try {
                    runnable.run();
                } finally {
                    worker.unsubscribe();
                }
            });
            return;
        }
        ExecutorService executor;
        // The lookup and the creation happen under one lock, so two first callers with the same
        // serial share a single executor.
        synchronized (SERIALS) {
            executor = SERIALS.get(serial);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "serial-" + serial);
                    // Daemon threads don't keep the JVM from exiting.
                    t.setDaemon(true);
                    return t;
                });
                SERIALS.put(serial, executor);
            }
        }
        // Tasks of one serial run one at a time, in the order they were submitted.
        executor.execute(runnable);
    }
}
