/*
 * Drives the hundred-yuan red packet page end to end against a GameServer stub that is started,
 * logged in as token-1 and initialised before every test. Each test opens the page the way the
 * home entrance does, then works through dialogs found by fragment tag (hundred_progress,
 * hundred_reward, hundred_withdraw). It checks their texts and the coins the server keeps, and
 * checks the WithdrawActivity intent the page starts. The main looper is idled by hand, so taps,
 * animations and posted work only run when the helpers idle it.
 */
package com.daltedex.smartdialer.hundredyuan;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForAppInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.game.baseutil.withdraw.WithdrawActivity;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HundredYuanRedPacketActivityTest {

    /**
     * One stub server per test, started in setUp and stopped in tearDown, so state set by one test
     * never reaches the next.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // The server keeps this user's red-packet coins under token-1, the key the assertions on
        // hundredYuanCoins read.
        Login.as(server, "token-1");
        waitForAppInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void redPacketsGrowTowardHundredYuanThenLeadToTheWithdrawPage() throws Exception {
        HundredYuanRedPacketActivity activity = open();
        View progress = dialogView(activity, "hundred_progress");
        assertEquals("领更多红包", text(progress, R.id.rewardTv));
        // With nothing collected yet, the whole 100元 is still missing.
        assertEquals("仅差100元", text(progress, R.id.currentTv));
        RecyclerView rank = activity.findViewById(R.id.rankList);
        assertEquals("100元", text(rank.getLayoutManager().findViewByPosition(1), R.id.tvCoin)); // a winner's row

        // "领更多红包": the reward video plays at once, then the reward dialog shows its red packet
        tap(progress.findViewById(R.id.rewardView));
        // The reward dialog appears only after the server answers, so the test polls for it
        // instead of asserting right after the tap.
        waitFor(() -> dialogView(activity, "hundred_reward") != null);
        View reward = dialogView(activity, "hundred_reward");
        assertEquals(900_000L, (long) server.state().hundredYuanCoins.get("token-1")); // 90元 (coins) kept for this user
        // cashTv shows yuan without a suffix: 900000 / 10000 = 90.
        assertEquals("90", text(reward, R.id.cashTv));
        assertEquals("今日还有9个红包可领", text(reward, R.id.currentLeftCountTv));
        assertEquals(text(reward, R.id.currentRewardTv), text(reward, R.id.cashTv)); // the first packet is the whole total
        // The progress bar fills through an animation; two idle seconds let it reach its final
        // value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Progress counts percent of 100元, so 90元 reads as 90.
        assertEquals(90, ((ProgressBar) reward.findViewById(R.id.progressBar)).getProgress());

        // more packets until 100元: the progress grows and the button turns to "去提现"
        int last = 90;
        // At most ten more packets are taken and the loop stops once the button reads 去提现, so a
        // page that never gets there fails on the assertions below instead of looping forever.
        for (int i = 0; i < 10 && !"去提现".equals(text(dialogView(activity, "hundred_reward"), R.id.rewardTv)); i++) {
            View before = dialogView(activity, "hundred_reward");
            tap(before.findViewById(R.id.rewardView));
            // Each packet brings a new reward dialog instance, so waiting for one that differs
            // from before tells that the next packet has arrived.
            waitFor(() -> dialogView(activity, "hundred_reward") != null && dialogView(activity, "hundred_reward") != before);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int now = ((ProgressBar) dialogView(activity, "hundred_reward").findViewById(R.id.progressBar)).getProgress();
            // Every packet must raise the progress strictly.
            assertTrue(now > last);
            last = now;
        }
        // last starts at 90, so ending at exactly 100 means the packets summed to the full 100元.
        assertEquals(100, last);
        assertEquals("去提现", text(dialogView(activity, "hundred_reward"), R.id.rewardTv));
        tap(dialogView(activity, "hundred_reward").findViewById(R.id.rewardView));
        // Robolectric does not really launch the activity; getNextStartedActivity returns the
        // intent that was asked for.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void closingTheLastPacketShowsTheReachedDialogThatLeadsToTheWithdrawPage() throws Exception {
        // 990000 coins is 99元, so one packet completes the goal.
        server.state().hundredYuanStartCoins = 990_000L;
        HundredYuanRedPacketActivity activity = open();
        tap(dialogView(activity, "hundred_progress").findViewById(R.id.rewardView));
        waitFor(() -> dialogView(activity, "hundred_reward") != null);
        // Here the close button, not the reward button, brings up the reached dialog.
        tap(dialogView(activity, "hundred_reward").findViewById(R.id.closeIv));
        View reached = dialogView(activity, "hundred_withdraw");
        assertEquals("乐斗玩家", text(reached, R.id.nickTv)); // the cached profile's nick name
        tap(reached.findViewById(R.id.rewardView));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void goingToWithdrawAtHundredYuanOpensTheHundredYuanWithdrawal() throws Exception {
        server.state().hundredYuanCoins.put("token-1", 1_000_000L); // 100元 collected
        server.state().coins = 60000; // 6元: the 0.3元 tier is affordable too
        HundredYuanRedPacketActivity activity = open();
        tap(dialogView(activity, "hundred_progress").findViewById(R.id.rewardView)); // "去提现"
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The withdraw page is built from the intent the red packet page asked for.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        // The confirm dialog sits in the child fragment manager of the page fragment, so the
        // lookup goes through page().
        waitFor(() -> dialogView(page(withdraw), "withdraw_confirm") != null);
        View confirm = dialogView(page(withdraw), "withdraw_confirm");
        // The confirm dialog offers the 100 yuan collected.
        assertEquals("100", text(confirm, R.id.coin_amount_tv));
        tap(confirm.findViewById(R.id.confirm));
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The ordinary coin balance is unchanged at 60000, so the 6元 of coins was not spent on
        // this withdrawal.
        assertEquals(60000, server.state().coins);
    }

    /**
     * The fragment that WithdrawActivity places in fragment_container; withdraw_confirm is added
     * to its child manager.
     */
    private static Fragment page(WithdrawActivity withdraw) {
        return withdraw.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void anEventThatIsOverShowsItsToast() throws Exception {
        // With the event flagged over, the button only toasts.
        server.state().hundredYuanOver = true;
        HundredYuanRedPacketActivity activity = open();
        View progress = dialogView(activity, "hundred_progress");
        assertEquals("活动已过期", text(progress, R.id.rewardTv));
        tap(progress.findViewById(R.id.rewardView));
        assertEquals("活动已过期，下次再来吧~", ShadowToast.getTextOfLatestToast());
    }

    /** From the home entrance's call: start(context), then the activity it asked for. */
    private static HundredYuanRedPacketActivity open() throws InterruptedException {
        // A plain FragmentActivity plays the caller; start records its intent there, and that
        // intent builds the real page.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HundredYuanRedPacketActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        HundredYuanRedPacketActivity activity = Robolectric.buildActivity(HundredYuanRedPacketActivity.class, intent).setup().get();
        // Waits until the progress dialog is shown, then idles two seconds so its animations
        // settle before tests read it.
        waitFor(() -> dialogView(activity, "hundred_progress") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static View dialogView(FragmentActivity activity, String tag) {
        return dialogView(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static View dialogView(Fragment page, String tag) {
        return page == null ? null : dialogView(page.getChildFragmentManager().findFragmentByTag(tag));
    }

    private static View dialogView(Fragment f) {
        // A dialog counts only while added and not being removed, so one being dismissed but still
        // found by tag gives null, and so does any fragment that is not a DialogFragment.
        return f instanceof DialogFragment && f.isAdded() && !f.isRemoving() ? f.getView() : null;
    }

    private static String text(View root, int id) {
        // Fails as an assertion, not a NullPointerException, when the dialog is not showing.
        assertNotNull(root);
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
        v.performClick();
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
