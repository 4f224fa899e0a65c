/*
 * Checks which phase LuckyPrizeExitManager offers when leaving the lucky prize page, and when it
 * just finishes the activity instead. Phase lists are built as JSON and parsed by Gson. The offer
 * is read back from the argument of the exit_dialog fragment. The daily limit lives in the
 * singleton manager, so it carries across the fresh activities each call gets.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem;
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeMainInfoResp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuckyPrizeExitManagerTest {

    /** Phases as {phase, status, total limit, total count}. */
    private static LuckyPrizeMainInfoResp info(int[]... phases) {
        StringBuilder list = new StringBuilder();
        for (int[] p : phases) {
            if (list.length() > 0) list.append(',');
            // Every phase gets a user limit of 5, no bets of the user and award 1000; only the
            // four given values vary.
            list.append(String.format("{\"phase\":%d,\"activity_status\":%d,\"total_limit_count\":%d,\"total_count\":%d,"
                    + "\"my_limit_count\":5,\"my_count\":0,\"award\":1000}", p[0], p[1], p[2], p[3]));
        }
        return new Gson().fromJson("{\"polling_seconds\":10,\"activity_list\":[" + list + "],\"last_join_phase\":0}",
                LuckyPrizeMainInfoResp.class);
    }

    private static int offered(FragmentActivity activity) {
        // Idles so that the dialog's fragment commit has run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("exit_dialog");
        // The offered phase is read from the dialog's activity_item argument; with no dialog this
        // throws.
        return ((ActivityListItem) dialog.getArguments().getSerializable("activity_item")).getPhase();
    }

    @Test
    public void offersTheOpenPhaseWithTheSmallestRoomAboveTenAtMostTwiceADay() {
        // room: 50, 12, 8 (too little), 40 but full status, 12 again (a tie keeps the first)
        LuckyPrizeMainInfoResp info = info(new int[]{1, 0, 60, 10}, new int[]{2, 0, 30, 18}, new int[]{3, 0, 30, 22},
                new int[]{4, 1, 50, 10}, new int[]{5, 0, 20, 8});

        // Room is limit minus count: 60-10=50, 30-18=12, 30-22=8, 50-10=40, 20-8=12. Phase 4 has
        // status 1 and 8 is too little, so phases 2 and 5 tie at 12, and phase 2, coming first, is
        // offered.
        FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyPrizeExitManager.INSTANCE.showExitDialogIfNeed(first, "home_icon", info);
        assertEquals(2, offered(first));
        // Showing the dialog leaves the page open.
        assertFalse(first.isFinishing());

        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyPrizeExitManager.INSTANCE.showExitDialogIfNeed(second, "home_icon", info);
        // The second offer of the day is the same phase.
        assertEquals(2, offered(second));

        FragmentActivity third = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyPrizeExitManager.INSTANCE.showExitDialogIfNeed(third, "home_icon", info);
        assertTrue(third.isFinishing()); // the day's two are used: back just leaves
    }

    @Test
    public void withNoPhaseToOfferOrNoInfoBackLeaves() {
        FragmentActivity none = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Phase 1 has only 8 places left and phase 2 has status 2, so nothing is offered.
        LuckyPrizeExitManager.INSTANCE.showExitDialogIfNeed(none, "home_icon", info(new int[]{1, 0, 30, 22}, new int[]{2, 2, 60, 0}));
        assertTrue(none.isFinishing());

        FragmentActivity noInfo = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With no info at all the page also just finishes.
        LuckyPrizeExitManager.INSTANCE.showExitDialogIfNeed(noInfo, "home_icon", null);
        assertTrue(noInfo.isFinishing());
    }
}
