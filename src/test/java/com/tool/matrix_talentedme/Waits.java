/*
 * Test helpers that drive Robolectric's paused main looper while polling a condition, and can
 * count work sent to RxJava's io scheduler so a test can wait until background requests and their
 * main-thread follow-ups are done. waitFor is the core loop: it sleeps in real time so io threads
 * can progress, then moves the looper clock by the same step. countIoWork installs a hook whose
 * CountedWorker raises and lowers the shared IO_WORK counter, which waitForIoWork and finishIoWork
 * read. countIoWork must therefore be called first, or the count stays zero and both return at
 * once.
 */
package com.tool.matrix_talentedme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.smartdialer.init.InitApp;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/** Tests wait here for what the server stand-in's answers bring: they are observed on the main thread. */
public final class Waits {

    /** Work handed to RxJava's io scheduler while it was counted ({@link #countIoWork()}) that has neither run nor been cancelled. */
    private static final AtomicInteger IO_WORK = new AtomicInteger();

    private Waits() {
    }

    /**
     * Runs the main looper until {@code done} holds, for up to 20 s (a loaded machine answers slowly). Its clock
     * passes as the waiting does, as on a device: what the app posts with a delay (a dialog 200 ms after an answer)
     * comes when its time is due, not only while an animation's frames happen to move the clock.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "");
    }

    /** As {@link #waitFor(BooleanSupplier)}; a timeout's message ends with {@code detail}. */
    public static void waitFor(BooleanSupplier done, Supplier<String> detail) throws InterruptedException {
        // At most 2000 rounds of 10 ms give the 20 s cap. The condition is checked before each
        // round, so a condition that already holds costs no sleep and no looper time.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            // The real sleep lets io threads make progress. idleFor then advances the paused
            // looper clock by the same 10 ms and runs whatever has become due.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more after the loop, so a condition first met in the last
        // round still passes.
        assertTrue("timed out" + detail.get(), done.getAsBoolean());
    }

    /** What the splash does first: fetches app_init (InitApp.init) and waits until its answer is applied, the ad sources created. */
    public static void waitForAppInit() throws InterruptedException {
        InitApp.init();
        // Polls getHasInit while the looper runs, so the work that init posts to the main thread
        // can complete.
        waitFor(InitApp.INSTANCE::getHasInit);
    }

    /** From now on (until {@code RxJavaHooks.reset()}) the work handed to RxJava's io scheduler is counted. */
    public static void countIoWork() {
        // Every worker the io scheduler creates is wrapped, so each action scheduled on it is
        // counted until RxJavaHooks.reset() removes the hook.
        RxJavaHooks.setOnIOScheduler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                return new CountedWorker(io.createWorker());
            }
        });
    }

    /**
     * Runs the main looper until the counted io work is over (the requests made, their answers handed on) and what
     * it handed to the main thread has run: an answer that changes nothing has then been read.
     */
    public static void waitForIoWork() throws InterruptedException {
        // The first idle runs main-thread work that may itself schedule io work, so that work is
        // counted before the counter is read. The last idle runs what the finished io work posted
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> IO_WORK.get() == 0, () -> "; io work left " + IO_WORK.get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As {@link #waitForIoWork()}, until what the answers handed to the main thread started no further io work. */
    public static void finishIoWork() throws InterruptedException {
        // Repeats because the main-thread work run by the final idle can start new io requests. It
        // stops only when a pass ends with the counter at zero.
        do {
            waitForIoWork();
        } while (IO_WORK.get() != 0);
    }

    /** An io worker whose actions count in {@link #IO_WORK} from their scheduling until they have run or are cancelled. */
    private static final class CountedWorker extends Scheduler.Worker {
        private final Scheduler.Worker worker;
        /**
         * Holds the cancel hook of every action scheduled on this worker.
         */
        private final CompositeSubscription counted = new CompositeSubscription();

        CountedWorker(Scheduler.Worker worker) {
            this.worker = worker;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
            // The state makes cancelling and running exclusive: whichever moves it away from 0
            // first does the single decrement, so each action lowers the counter exactly once. For
            // example, a cancel after the action has started finds 1 and does nothing, and the
            // run's finally block decrements instead.
            AtomicInteger state = new AtomicInteger(); // 0 waiting, 1 running, 2 over
            // Counted before the action is handed on, so a waiter never sees zero between
            // scheduling and start.
            IO_WORK.incrementAndGet();
            Subscription cancel = Subscriptions.create(() -> {
                if (state.compareAndSet(0, 2)) IO_WORK.decrementAndGet();
            });
            // Kept so that unsubscribing the whole worker releases the counts of actions that
            // never ran.
            counted.add(cancel);
            Subscription scheduled = worker.schedule(() -> {
                // A cancelled action (state 2) is skipped here, because its count was already
                // removed.
                if (!state.compareAndSet(0, 1)) return;
                try {
                    action.call();
                } finally {
                    // Done in finally, so an action that throws still gives back its count.
                    // Setting 2 also turns a later cancel into a no-op.
                    state.set(2);
                    IO_WORK.decrementAndGet();
                }
            }, delay, unit);
            // Unsubscribing the returned subscription cancels the inner scheduling and, if the
            // action had not started, releases its count.
            return Subscriptions.from(scheduled, cancel);
        }

        @Override
        public void unsubscribe() {
            // The inner worker goes first. Then the cancel hooks drop the counts of actions still
            // waiting.
            worker.unsubscribe();
            counted.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return worker.isUnsubscribed();
        }
    }
}
