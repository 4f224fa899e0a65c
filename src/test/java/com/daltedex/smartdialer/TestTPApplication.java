/*
 * Hooks into Robolectric's per-test lifecycle. Before each test it resets both fast-tap guards and
 * starts counting io work; after the test it waits that work out. prepareTest has nothing to do.
 */
package com.daltedex.smartdialer;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.tool.matrix_talentedme.Waits;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties): TPApplication, with a new process's fast-tap guards at the
 * start of each test, and the work a test started ended within it. The guards keep the last tap's time in statics,
 * which outlive a test in Robolectric's sandbox, while its clock starts again with each test: a test's first tap
 * could land within half a second of the last test's last tap and be dropped as a double tap. A request still out
 * when a test ends would hand its answer to the main thread after the sandbox was reset, and the next test's start
 * would run it before its application exists; so the requests (RxJava's io work) are counted from each test's start
 * and waited for, their answers run, at its end.
 */
public class TestTPApplication extends TPApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        // ClickUtils keeps its last tap in a static field, while FastClickUtils keeps it in a
        // field of its singleton, so each guard needs its own reflection call.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        // A last tap at -500 ms puts the previous tap half a second before the clock's start, so a
        // tap at time 0 already lands a full half second after it.
        ReflectionHelpers.setField(FastClickUtils.getInstance(), "mLastClickTime", -500L);
        // Counting starts here, so only io work begun during this test is waited for in afterTest.
        Waits.countIoWork();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Waits.finishIoWork();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner still sees it; the wait for the remaining
            // io work ends here.
            Thread.currentThread().interrupt();
        }
    }
}
