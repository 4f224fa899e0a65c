/*
 * Opens the treasure box from TPDTabActivity's iv_box_entry against the local GameServer and
 * follows each box button to the reward dialog. setUp logs in and waits for app init before
 * building the activity. The helpers open the box, which appears as the "home_box" child fragment
 * of the current tab. They then wait for the server's coin total to reach a target and for the box
 * to close.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.Waits;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The benefit tab's treasure box: each button plays its ad and ends in the reward dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeBoxDialogFragmentTest {

    private GameServer server;
    private TPDTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        Login.as(server, "token-1");
        Waits.waitForAppInit();
        main = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The second supplier adds the latest toast and the server's request log to the wait's failure
     * message, showing how far the flow got.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        Waits.waitFor(done, () -> "; toast " + ShadowToast.getTextOfLatestToast() + ", asked " + server.state().requests);
    }

    /**
     * The box is added to the current tab fragment's child manager, not the activity's, so every
     * lookup goes through currFragment.
     */
    private FragmentManager tabFragments() {
        return main.currFragment().getChildFragmentManager();
    }

    private View openBox() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past ClickUtils' fast-click guard
        main.findViewById(R.id.iv_box_entry).performClick();
        // The box fragment is added asynchronously; the following idle lets it create its view
        // before getView is read.
        waitFor(() -> tabFragments().findFragmentByTag("home_box") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return tabFragments().findFragmentByTag("home_box").getView();
    }

    private RewardShowDialog rewardAfter(int coins) throws InterruptedException {
        // The dialog type alone is not enough: the server's coin total must also have reached the
        // target, so the grant has actually been made.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardShowDialog && server.state().coins == coins);
        waitFor(() -> tabFragments().findFragmentByTag("home_box") == null);
        return (RewardShowDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLeftButtonPaysTheSmallRewardAfterThePopupAd() throws Exception {
        int coins = server.state().coins;
        // The right-hand label shows the server's boxCoins through CoinNumFormatter, the same
        // formatter the cash text uses below.
        View box = openBox();
        assertEquals("最高" + CoinNumFormatter.format(server.state().boxCoins) + "元",
                ((TextView) box.findViewById(R.id.tv_right)).getText().toString());

        box.findViewById(R.id.iv_left).performClick();
        // The left button pays a flat 200 coins; starting from 1000, for example, the wait is for
        // 1200.
        Dialog reward = rewardAfter(coins + 200);
        assertTrue(reward.isShowing());

        // The dialog's action button leads to the tab's cash text showing the new total, formatted
        // the same way.
        reward.findViewById(R.id.tv_action).performClick();
        TextView cash = main.findViewById(R.id.tvCash);
        waitFor(() -> CoinNumFormatter.format(coins + 200).equals(cash.getText().toString()));
    }

    @Test
    public void theRightButtonPaysTheBigRewardAndACouponAfterTheVideo() throws Exception {
        int coins = server.state().coins;
        int coupons = server.state().coupons;
        View right = openBox().findViewById(R.id.iv_right);
        // The right button is driven by a raw down and up 80 ms apart, as the other touch-driven
        // views in these tests are.
        long t = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));

        // The big reward adds boxCoins to the starting coins and also grants one coupon.
        rewardAfter(coins + server.state().boxCoins);
        assertEquals(coupons + 1, server.state().coupons);
        assertNull(tabFragments().findFragmentByTag("home_box"));
        // The box's entry button stays on the tab after the box closes.
        assertNotNull(main.findViewById(R.id.iv_box_entry));
    }
}
