/*
 * Tests RewardShowDialog's close callback. Built with true and an amount of 0, the dialog calls
 * back already in its constructor and stays hidden when shown. Built with false and 2, it shows
 * the amount and calls back once, on its action button.
 */
package com.daltedex.module_pixelpaint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.dialer.base.project.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardShowDialogTest {

    @Test
    public void nothingWonClosesOnceAndShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        RewardShowDialog dialog = new RewardShowDialog(activity, 0, 128205, true, 0, d -> closed.incrementAndGet());
        // The callback has already run before show is called.
        assertEquals(1, closed.get());

        dialog.show();
        // Idling runs whatever show posted, so a later dismiss or a second callback would be seen.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(1, closed.get());
    }

    @Test
    public void aWonAmountShowsAndTheButtonClosesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        RewardShowDialog dialog = new RewardShowDialog(activity, 0, 128205, false, 2, d -> closed.incrementAndGet());
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_num)).getText().toString().contains("2"));

        dialog.findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // Still one after the dismiss, so the button and the dismiss do not both call back.
        assertEquals(1, closed.get());
    }
}
