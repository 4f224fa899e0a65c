package com.tool.matrix_talentedme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Tests wait here for what the server stand-in's answers bring: they are observed on the main thread. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper until {@code done} holds, for up to 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "");
    }

    /** As {@link #waitFor(BooleanSupplier)}; a timeout's message ends with {@code detail}. */
    public static void waitFor(BooleanSupplier done, Supplier<String> detail) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out" + detail.get(), done.getAsBoolean());
    }
}
