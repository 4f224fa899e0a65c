/*
 * Plays idiom levels in GamePlayActivity against a local game server, launching them the way the
 * app does and pulling the resulting intents from the application's started-activity queue.
 * Helpers search the visible view tree for text, press start on the start dialog, and tap
 * characters in the answer pool, idling the main looper after each tap so posted work settles. The
 * tests cover paying out a passed level and opening the next, a claim without credentials, wrong
 * characters and hints, the time limit, levels beyond the shipped data, combos, and the coupon
 * level limit.
 */
package com.game.idiomhero.crosswords;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.idiomhero.crosswords.dialog.GameFailDialog;
import com.game.idiomhero.crosswords.dialog.GameStartDialog;
import com.game.idiomhero.manager.GamePropsCountHelper;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.util.LevelNavigator;
import com.tool.matrix_talentedme.LevelPackets;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.IdiomPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The idiom level screen, opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    /**
     * Started activities are read from the application's shadow because levels are launched from
     * several different activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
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

    /**
     * Depth-first search in child order returning the first visible TextView whose text equals
     * text; a non-visible view hides its whole subtree, so text inside gone or invisible
     * containers is never found.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Drains the queue up to the first GamePlayActivity intent, discarding any other intents,
     * including ones with no component, started in between; fails if the queue runs out.
     */
    private Intent nextGameIntent() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !GamePlayActivity.class.getName().equals(intent.getComponent().getClassName())));
        assertNotNull(intent);
        return intent;
    }

    /** Opens a level from a screen as the app does, and presses the start dialog's start. */
    private GamePlayActivity play(int level) {
        // A bare activity serves as the starting context for LevelNavigator.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LevelNavigator.startLevel(from, level, 50, true);
        // Robolectric only records the launch, so the game activity is built by hand from the
        // recorded intent.
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, nextGameIntent()).setup().get();
        start();
        return game;
    }

    /**
     * Expects the start dialog to be the latest dialog, so it must be called right after a level
     * opens or restarts.
     */
    private static Dialog start() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameStartDialog);
        dialog.findViewById(R.id.guanqia_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * answer_grid is the pool of tappable characters; a missing character fails with its name in
     * the message.
     */
    private static void tapPool(GamePlayActivity game, String c) {
        View cell = find(game.findViewById(R.id.answer_grid), c);
        assertNotNull("pool has " + c, cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheHomeGridALevelIsPlayedPaidAndTheNextOneOpens() throws Exception {
        // Done before the home screen is built, which is then polled until the 20元 level cell
        // appears.
        com.daltedex.smartdialer.startup.UserPrivacyManager.getInstance().onUserPrivacyAccept();
        TPDTabActivity main = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "20元") != null);
        View cell = find(main.getWindow().getDecorView(), "20元");
        while (!cell.isClickable()) cell = (View) cell.getParent();
        cell.performClick();
        Intent intent = nextGameIntent();
        assertEquals(1, intent.getIntExtra("EXTRA_LEVEL", 0));
        // The controller is kept so the next level's intent can be delivered to this same
        // activity.
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
        GamePlayActivity game = controller.get();

        Dialog startDialog = ShadowDialog.getLatestDialog();
        assertEquals("第1关", ((TextView) startDialog.findViewById(R.id.level_tv)).getText().toString());
        assertEquals("2分钟答对所有成语", ((TextView) startDialog.findViewById(R.id.limit_hint)).getText().toString());
        assertEquals("20元", ((TextView) startDialog.findViewById(R.id.tv_coin)).getText().toString());
        start();
        assertTrue(!startDialog.isShowing());

        // Level 1 has one blank, so this single tap completes it.
        tapPool(game, "消");
        // passAndClaim hands back the view holding tv_action; clicking it after the claim starts
        // level 2.
        LevelPackets.passAndClaim(server, "20").findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = nextGameIntent();
        assertEquals(2, next.getIntExtra("EXTRA_LEVEL", 0));
        // Delivers level 2 through the existing activity, whose start dialog then shows the new
        // level and its 0.5元 reward.
        controller.newIntent(next);
        assertEquals("第2关", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.level_tv)).getText().toString());
        assertEquals("0.5元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        start();
        // Level 2 has three blanks, and its pool also holds decoys.
        for (String c : new String[] {"意", "花", "虎"}) tapPool(game, c);
        LevelPackets.passAndClaim(server, "0.5").findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPacketClaimedWithTheTokenClearedIsRefused() throws Exception {
        GamePlayActivity game = play(1);
        tapPool(game, "消");
        Dialog pass = ShadowDialog.getLatestDialog();
        // Both the account token and the cookie are removed, so the claim goes out without
        // credentials.
        UserPref.deleteKey("account_auth_token"); // the stored token is gone
        PrefEssentialUtil.deleteKey("seattle_tp_cookie");
        int coins = server.state().coins;
        pass.findViewById(R.id.tvNormalReward).performClick();
        // String.valueOf turns a missing toast into "null" instead of a null compared each poll.
        waitFor(() -> "网络出错，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused claim leaves the pass dialog open and the server's coins unchanged.
        assertTrue(pass.isShowing());
        assertEquals(coins, server.state().coins);
    }

    @Test
    public void aWrongCharacterIsRefusedAndAHintFillsABlank() {
        GamePlayActivity game = play(2); // blanks 意, 花, 虎; the pool also has 义 and 华
        tapPool(game, "义");
        // A wrong character adds no progress and stays in the pool.
        assertEquals(0, game.gameController.getProgress());
        assertNotNull(find(game.findViewById(R.id.answer_grid), "义"));
        // One second later the rejected character is no longer on the board.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, find(game.findViewById(R.id.game_land), "义"));

        // Prop type 1 is the hint, starting at 3.
        int hints = GamePropsCountHelper.getInstance().getCount(1);
        assertEquals(3, hints);
        game.findViewById(R.id.hint_prop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One of three blanks filled reads as 33; the count falls to 2 and 意 leaves the pool, so
        // the hint filled that blank.
        assertEquals(33, game.gameController.getProgress());
        assertEquals("2", ((TextView) game.findViewById(R.id.hint_count)).getText().toString());
        assertEquals(null, find(game.findViewById(R.id.answer_grid), "意"));
    }

    @Test
    public void runningOutOfTimeOpensTheFailDialogWhoseRetryRestartsTheLevel() {
        GamePlayActivity game = play(1);
        // 121 seconds is just past the two-minute limit shown on level 1's start dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof GameFailDialog);
        // Retry starts level 1 again as a new intent, handed to the same activity through
        // onNewIntent.
        fail.findViewById(R.id.fail_retry).performClick();
        Intent again = nextGameIntent();
        assertEquals(1, again.getIntExtra("EXTRA_LEVEL", 0));
        game.onNewIntent(again);
        // After the restart level_name reads "00:00" and a fresh start dialog is shown.
        assertEquals("00:00", ((TextView) game.findViewById(R.id.level_name)).getText().toString());
        assertEquals("第1关", ((TextView) start().findViewById(R.id.level_tv)).getText().toString());
    }

    @Test
    public void levelsPastTheShippedDataRepeatThemAndCanBeWon() throws Exception {
        // The same three taps that win level 2 therefore win this level.
        GamePlayActivity game = play(14); // level 2's board again
        for (String c : new String[] {"意", "花", "虎"}) tapPool(game, c);
        // The pass dialog is recognised by its tvNormalReward button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvNormalReward) != null);
    }

    @Test
    public void onlyAboveLevelTenTheComboRunsOut() {
        GamePlayActivity game = play(2);
        // At level 2 the combo container stays visible and no progress bar runs, even after six
        // seconds.
        tapPool(game, "意"); // completes 一心一意
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, game.findViewById(R.id.combo_container).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.combo_progress).getVisibility());

        // The level 2 activity is left running; level 11's start dialog is now the latest dialog,
        // which play() relies on.
        game = play(11);
        tapPool(game, "语"); // completes 自言自语; its window runs, and its end hides the combo
        // Above level ten the combo shows a progress bar, and six seconds later the whole combo
        // container is hidden.
        assertEquals(View.VISIBLE, game.findViewById(R.id.combo_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, game.findViewById(R.id.combo_container).getVisibility());
    }

    @Test
    public void aCouponLevelPastTheDaysLimitPaysNoCouponAndGoesBack() throws Exception {
        // A limit of 0 puts this coupon level past the day's limit before it is even played.
        IdiomPaths.of(server).couponLevelLimit = 0;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LevelNavigator.startCouponLevel(from, 1, 1, true);
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, nextGameIntent()).setup().get();
        assertEquals("提现券+1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        start();
        int coupons = server.state().coupons;
        tapPool(game, "消");
        // After the win the coupon limit dialog appears instead of a normal payout.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.daltedex.module_pixelpaint.dialog.GamePassCouponLimitDialog);
        // Its back button finishes the game, and the server's coupon count stays where it was
        // before the level.
        ShadowDialog.getLatestDialog().findViewById(R.id.coupon_limit_back).performClick();
        assertTrue(game.isFinishing());
        assertEquals(coupons, server.state().coupons);
    }
}
