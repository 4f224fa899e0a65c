/*
 * Tests the puzzle screen against the local GameServer, logged in as token-1. open starts it the
 * way the home grid does, through GameStart.dispatch for the pixel_puzzle cell, and waits for the
 * coin header; the start card then runs the clock. solve reads the private board and puts the
 * tiles in order by clicking pairs of them. LevelPackets then claims the level's packet and the
 * level number advances. The other test shows the settings dialog pausing and resuming the clock,
 * and the withdraw button starting WithdrawActivity.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamelogic.GameStart;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.LevelPackets;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        Login.as(server, "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void solvingTheTilesEndsTheLevelWithItsRedPacket() throws Exception {
        PuzzleActivity activity = open();
        activity.findViewById(R.id.btn_card_start).performClick();
        assertTrue(activity.isTimeRunning());
        // Three seconds of main-looper time let the clock tick, so its text leaves 00:00.
        idle(3);
        assertFalse("00:00".equals(text(activity, R.id.tv_puzzle_time)));

        solve(activity);
        assertFalse(activity.isTimeRunning());
        LevelPackets.passAndClaim(server, "15").findViewById(R.id.close).performClick();
        // The level is saved asynchronously after the close, so the test waits for KEY_LEVEL to
        // read 2.
        waitFor(() -> PrefUtil.getKeyInt(PuzzleActivity.KEY_LEVEL, 1) == 2);
        assertEquals("第2关", text(activity, R.id.tv_puzzle_level));

        // The next level shows its start card again before its clock can start.
        waitFor(() -> activity.findViewById(R.id.btn_card_start) != null);
        activity.findViewById(R.id.btn_card_start).performClick();
        solve(activity);
        LevelPackets.passAndClaim(server, "0.5").findViewById(R.id.close).performClick();
    }

    /**
     * A selection sort by swaps, where two clicks swap two tiles. For each position it finds the
     * later tile holding that position's piece and clicks both. For example, pieces [2,0,1] become
     * [0,2,1] at position 0, then [0,1,2] at position 1.
     */
    private static void solve(PuzzleActivity activity) {
        PuzzleBoard board = board(activity);
        for (int pos = 0; pos < board.getCount(); pos++) {
            int at = pos;
            while (board.pieceAt(at) != pos) at++;
            if (at != pos) {
                activity.findViewById(tile(pos)).performClick();
                activity.findViewById(tile(at)).performClick();
            }
        }
        assertTrue(board.isSolved());
    }

    @Test
    public void settingsPauseTheClockAndWithdrawOpensTheWithdrawPage() throws Exception {
        PuzzleActivity activity = open();
        activity.findViewById(R.id.btn_card_start).performClick();
        assertTrue(activity.isTimeRunning());

        activity.findViewById(R.id.iv_puzzle_setting).performClick();
        idle(2);
        // Opening settings has stopped the clock once the main looper has run.
        assertFalse(activity.isTimeRunning());
        DialogFragment setting = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settingDialog");
        setting.getDialog().findViewById(R.id.btn_setting_continue).performClick();
        idle(1);
        assertTrue(activity.isTimeRunning());

        activity.findViewById(R.id.tv_puzzle_withdraw).performClick();
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isGotoWithDraw);
    }

    /** From the home grid's cell, as HomeActivity.clickGame hands it to GameStart. */
    private static PuzzleActivity open() throws InterruptedException {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameBodyCell cell = new GameBodyCell();
        cell.code = "pixel_puzzle";
        GameStart.dispatch(home, cell, "home", "grid", null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().visible().get();
        // The coin text stays empty until the user's coins have arrived.
        waitFor(() -> !text(activity, R.id.tv_puzzle_coin).isEmpty());
        return activity;
    }

    private static PuzzleBoard board(PuzzleActivity activity) {
        // mBoard is private, so it is read by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(activity, "mBoard");
    }

    private static int tile(int position) {
        // Maps a board position from 0 to 8 to its tile view's id; any other position throws
        // ArrayIndexOutOfBoundsException.
        return new int[]{R.id.puzzle_tile_0, R.id.puzzle_tile_1, R.id.puzzle_tile_2, R.id.puzzle_tile_3, R.id.puzzle_tile_4,
                R.id.puzzle_tile_5, R.id.puzzle_tile_6, R.id.puzzle_tile_7, R.id.puzzle_tile_8}[position];
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // idleFor advances the looper's clock and runs the tasks due within that span, so the
        // timed clock updates happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
