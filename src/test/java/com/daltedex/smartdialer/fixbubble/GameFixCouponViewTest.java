/*
 * Exercises the fix-coupon bubble on PuzzleActivity and the static state in FixCouponManager. Each
 * test starts the local GameServer, logs in and waits for app init first. One test taps the bubble
 * for a coupon, is refused while the countdown shows, then runs the main looper past the
 * countdown. The other sets the stored detach time to check when time away unlocks the bubble and
 * how long its countdown is.
 */
package com.daltedex.smartdialer.fixbubble;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForAppInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameFixCouponViewTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        Login.as(server, "token-1");
        // The activity is built only after the app's start-up work, which runs after the login,
        // has finished.
        waitForAppInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBubbleGivesACouponThenRefusesEarlyTapsUntilItsCountdownEnds() throws Exception {
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)).setup().visible().get();
        View bubble = activity.findViewById(R.id.game_fix_coupon);
        waitFor(() -> bubble.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.get_coupon_tv).getVisibility());
        // The coupon count is read before the tap, so the checks compare a change, not a fixed
        // number.
        int coupons = server.state().coupons;

        // A down and an up 80 ms apart at (1, 1), sent straight to the bubble's
        // dispatchTouchEvent.
        touch(bubble);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardShowDialog);
        assertEquals(coupons + 1, server.state().coupons);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Once the reward dialog is closed, the bubble switches to its countdown view.
        waitFor(() -> bubble.findViewById(R.id.count_down_tv).getVisibility() == View.VISIBLE);

        // A tap during the countdown only shows a toast; the server's coupon count stays at one
        // more than before.
        touch(bubble);
        assertEquals("时间还没到哦~再玩会游戏就能解锁奖励了", ShadowToast.getTextOfLatestToast());
        assertEquals(coupons + 1, server.state().coupons);

        // 46 seconds of main-looper time runs past the 45-second countdown, after which the bubble
        // offers the coupon again and the manager's show flag is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.get_coupon_tv).getVisibility());
        assertTrue(FixCouponManager.isShowFixCouponAd());
    }

    @Test
    public void timeAwayOfTheIntervalUnlocksTheBubbleWithAFullCountdown() {
        FixCouponManager.setShowFixCouponAd(false);
        FixCouponManager.setCountDownSeconds(20);
        // A detach time of now means no time away, so the check leaves the bubble locked and the
        // countdown at the 20 stored above.
        FixCouponManager.saveDetachedTimestamp();
        FixCouponManager.checkShowFixCouponAdStatus();
        assertFalse(FixCouponManager.mIsShowCouponAd);
        assertEquals(20, FixCouponManager.mCountDownSeconds);

        UserPref.setKey("detached_timestamp", System.currentTimeMillis() - 61_000L); // away 61 s, the interval is 60
        FixCouponManager.checkShowFixCouponAdStatus();
        assertTrue(FixCouponManager.mIsShowCouponAd);
        // Being away past the interval unlocks the bubble and resets the countdown to the full 45
        // seconds, replacing the stored 20.
        assertEquals(45, FixCouponManager.mCountDownSeconds);
        FixCouponManager.setCountDownSeconds(450); // a stored countdown past the configured 45 s counts as the full one
        assertEquals(45, FixCouponManager.getCountDownSeconds());
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP 80 ms later, both at (1, 1) inside the view.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
