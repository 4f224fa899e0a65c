/*
 * Tests the drop bubble in the puzzle game against the local GameServer, logged in as token-1.
 * startPuzzle opens the puzzle and passes its start card, after which the game asks the server for
 * bubble info and adds the bubble view; touch taps that view with a down and an up event. The
 * tests follow the paid path through the reward dialog to the header's coin count, and then the
 * day's cap. They also cover two ways to get no bubble: no bubble type from the server, or ads
 * switched off.
 */
package com.daltedex.gamecenter.common;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForAppInit;
import static com.tool.matrix_talentedme.Waits.waitForIoWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.gamecenter.common.view.DropBubbleView;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GamePaths;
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

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class DropBubbleTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        Login.as(server, "token-1");
        // Startup work finishes before any screen is built.
        waitForAppInit();
    }

    @After
    public void tearDown() {
        // RxJava hooks are global and outlive a single test, so they are reset here.
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void theBubbleFallsOnTheGameAndItsVideoRaisesTheHeadersCoins() throws Exception {
        PuzzleActivity activity = startPuzzle();
        waitFor(() -> activity.findViewById(R.id.game_drop_bubble_view) != null);
        View bubble = activity.findViewById(R.id.game_drop_bubble_view);
        assertTrue(bubble instanceof DropBubbleView);
        int coins = server.state().coins;

        touch(bubble);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardShowDialog);
        // The server has credited bubbleCoins by the time the dialog shows, so the sum is checked
        // before the dialog is closed.
        assertEquals(coins + GamePaths.of(server).bubbleCoins, server.state().coins);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // The header shows coins divided by 100 with integer division; for example, 12345 coins
        // shows as 123.
        waitFor(() -> String.valueOf(server.state().coins / 100).equals(((TextView) activity.findViewById(R.id.tv_puzzle_coin)).getText().toString()));
    }

    @Test
    public void pastTheDaysCapTheBubblePaysNoMore() throws Exception {
        // With a cap of 1, the first tap is paid, and the second tap on the same day gets the
        // toast and no coins.
        GamePaths.of(server).bubbleCap = 1;
        PuzzleActivity first = startPuzzle();
        waitFor(() -> first.findViewById(R.id.game_drop_bubble_view) != null);
        touch(first.findViewById(R.id.game_drop_bubble_view));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardShowDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        int coins = server.state().coins;

        PuzzleActivity again = startPuzzle(); // the same day, the next bubble falls
        waitFor(() -> again.findViewById(R.id.game_drop_bubble_view) != null);
        touch(again.findViewById(R.id.game_drop_bubble_view));
        // String.valueOf turns a missing toast into "null" instead of throwing, so the wait keeps
        // polling.
        waitFor(() -> "今日发放奖励次数已达上限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(coins, server.state().coins);
    }

    @Test
    public void noBubbleWithoutATypeOrWithAdsClosed() throws Exception {
        // With a null bubble type the info is still requested, but no bubble view is added.
        GamePaths.of(server).bubbleType = null;
        PuzzleActivity activity = startPuzzle();
        waitFor(() -> server.state().requests.stream().anyMatch(p -> p.endsWith("bubble_info")));
        waitForIoWork(); // its answer was read
        assertNull(activity.findViewById(R.id.game_drop_bubble_view));

        // Cleared so the later check sees only requests made after ads are closed.
        server.state().requests.clear();
        PrefUtil.setKey(AdGateUtil.KEY_AD_CLOSED, true);
        activity.findViewById(R.id.tv_puzzle_surprise).performClick();
        // With ads closed, closing the surprise card must not ask for bubble info.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_bubble_close).performClick();
        waitForIoWork(); // the card's close is handled, with what it sent
        assertFalse(server.state().requests.stream().anyMatch(p -> p.endsWith("bubble_info")));
    }

    /** The puzzle from its intent, past its picture card: the drop bubble is asked for. */
    private static PuzzleActivity startPuzzle() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().visible().get();
        activity.findViewById(R.id.btn_card_start).performClick();
        return activity;
    }

    /**
     * A down and an up 80 ms apart at (1,1) in the view's own coordinates, which falls inside the
     * view and reads as a tap rather than a long press.
     */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
