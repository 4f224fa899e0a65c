/*
 * Drives the withdraw screen end to end against a local game server that is started and logged in
 * as one user before each test, then stopped after it. Each test seeds the server's state, opens
 * the activity with open(), clicks tiers and payment buttons, and reads the confirm dialog from
 * the page fragment's child fragment manager or the latest toast. The server's state object is
 * both input and check: coin balances, bound accounts and server time are set there, and balances
 * are read back after a withdrawal.
 */
package com.game.baseutil.withdraw;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltedex.smartdialer.hundredyuan.HundredYuanRedPacketActivity;
import com.game.baseutil.withdraw.view.AlipayDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawFragment;
import com.game.baseutil.withdraw.view.WithdrawHistoryActivity;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.google.gson.JsonObject;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.SuperWithdrawPaths;
import com.tool.supertalent.withdraw.view.WithdrawEditAlipayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /**
     * Reassigned in the server-down test, so tearDown stops whichever instance is running when the
     * test ends.
     */
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        // A restarted server holds no users, which is why the retry test adds this same token by
        // hand.
        Login.as(server, "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the activity through its full lifecycle and blocks until the tier views exist; the
     * tiers come from the server, so asserting right after setup would see an empty or missing
     * list.
     */
    private static WithdrawActivity open() throws InterruptedException {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // tiers() can be null while another layout is shown, hence the null check before the child
        // count.
        waitFor(() -> tiers(activity) != null && tiers(activity).getChildCount() > 0);
        return activity;
    }

    private static ViewGroup tiers(WithdrawActivity activity) {
        return activity.findViewById(R.id.withdraw_tiers);
    }

    /**
     * The confirm dialog is added to this fragment's child fragment manager, not the activity's,
     * so lookups of "withdraw_confirm" go through here.
     */
    private static WithdrawFragment page(WithdrawActivity activity) {
        return (WithdrawFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Fails the test with a ClassCastException if the id is not a TextView, or a
     * NullPointerException if it is absent from root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTiersAndAConfirmedWithdrawalLowersTheBalanceAndShowsInHistory() throws Exception {
        // The balance shows coins divided by 10000, so 60000 reads as "6".
        server.state().coins = 60000; // 6元
        WithdrawActivity activity = open();
        // Four tiers; the tests use index 0 as 0.3元, index 2 as 5元 and index 3 as 20元.
        assertEquals(4, tiers(activity).getChildCount());
        assertEquals("0.3元", ((TextView) tiers(activity).getChildAt(0)).getText().toString());
        assertEquals("6", text(activity.getWindow().getDecorView(), R.id.withdraw_balance));

        tiers(activity).getChildAt(2).performClick(); // 5元
        activity.findViewById(R.id.withdraw_btn_weixin).performClick();
        // The dialog fragment's commit runs on the main looper, so it must be idled before the
        // lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = page(activity).getChildFragmentManager().findFragmentByTag("withdraw_confirm");
        assertTrue(dialog instanceof AlipayDialogFragment);
        View dialogView = dialog.getView();
        assertEquals("提现到微信", text(dialogView, com.compat.R.id.title));
        // A weixin withdrawal shows the server's nickname as subtitle; the alipay test shows the
        // bound account name there instead.
        assertEquals(server.state().nickName, text(dialogView, com.daltedex.business.R.id.subtitle));
        assertEquals("5", text(dialogView, R.id.coin_amount_tv));

        dialogView.findViewById(R.id.confirm).performClick();
        // 60000 minus the 5元 tier's 50000 coins leaves 10000, shown as "1"; the wait ends only
        // when the server and the screen agree.
        waitFor(() -> server.state().coins == 10000 && "1".equals(text(activity.getWindow().getDecorView(), R.id.withdraw_balance)));

        // Robolectric records the started history activity without running it, so the intent is
        // taken from the shadow and built by hand.
        activity.findViewById(R.id.func_bar_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawHistoryActivity.class.getName(), next.getComponent().getClassName());
        WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class, next).setup().get();
        ViewGroup list = history.findViewById(R.id.withdraw_history_list);
        // The history list loads asynchronously; one row for the single withdrawal made above.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("5元", text(list.getChildAt(0), R.id.history_amount));
        assertEquals("微信", text(list.getChildAt(0), R.id.history_account));
    }

    @Test
    public void theHundredYuanCardLeadsToItsRedPacketsAndOnceReachedRequestsTheWithdrawal() throws Exception {
        // With default server state the card shows its invitation subtitle and its button opens
        // the red packet activity.
        WithdrawActivity activity = open();
        View card = activity.findViewById(R.id.cl_container);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("参加活动，快速提现100元", text(card, R.id.tv_tips_sub_title));
        card.findViewById(R.id.image_hundred_btn).performClick();
        assertEquals(HundredYuanRedPacketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 1,000,000 coins at 10000 per yuan is the 100元 target, keyed by the logged-in token; a
        // fresh activity is opened so the page picks it up.
        server.state().hundredYuanCoins.put("token-1", 1_000_000L); // 100元 collected
        WithdrawActivity reached = open();
        View reachedCard = reached.findViewById(R.id.cl_container);
        assertEquals("恭喜获得100元！", text(reachedCard, R.id.tv_tips_title));
        // Advancing the clock first keeps the click outside the guard window, where it could be
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the fast-click guard
        reachedCard.findViewById(R.id.image_hundred_btn).performClick();
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the request was submitted, pressing again shows the in-progress toast.
        reachedCard.findViewById(R.id.image_hundred_btn).performClick();
        assertEquals("提现进行中，请耐心等待哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTierAboveTheBalanceIsRefused() throws Exception {
        server.state().coins = 60000; // 6元
        WithdrawActivity activity = open();
        // 20元 needs 200000 coins, more than the 60000 held, so no confirm dialog is added and the
        // server balance stays at 60000.
        tiers(activity).getChildAt(3).performClick(); // 20元
        activity.findViewById(R.id.withdraw_btn_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(activity).getChildFragmentManager().findFragmentByTag("withdraw_confirm"));
        assertEquals("余额不足，暂不能提现该金额", ShadowToast.getTextOfLatestToast());
        assertEquals(60000, server.state().coins);
    }

    @Test
    public void anAlipayWithdrawalNeedsABoundAccountAndItsHintOpensTheAlipayForm() throws Exception {
        server.state().coins = 60000; // 6元
        WithdrawActivity activity = open();
        // Default state has no alipay account bound, so even the cheapest tier stops at the bind
        // prompt, which also opens the alipay form.
        tiers(activity).getChildAt(0).performClick(); // 0.3元
        activity.findViewById(R.id.withdraw_btn_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(activity).getChildFragmentManager().findFragmentByTag("withdraw_confirm"));
        assertEquals("请先绑定支付宝账户", ShadowToast.getTextOfLatestToast());
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawEditAlipayActivity.class.getName(), form.getComponent().getClassName());

        // The account is bound directly in the server's account map before the form's result is
        // delivered.
        JsonObject bound = new JsonObject(); // what the Alipay form's set_withdraw_account keeps
        bound.addProperty("account_name", "user@example.com");
        SuperWithdrawPaths.of(server).accounts.put("alipay", bound);
        // The current first tier view is kept so the wait below can tell when the list has been
        // rebuilt.
        View shown = tiers(activity).getChildAt(0);
        // RESULT_OK from the form makes the page reload its data from the server.
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent()); // bound: the page reloads
        // The reload replaces the tier views, so a changed view identity marks the reload as done.
        waitFor(() -> tiers(activity).getChildAt(0) != shown);
        activity.findViewById(R.id.withdraw_btn_alipay).performClick(); // 0.3元 still picked
        shadowOf(Looper.getMainLooper()).idle();
        // With an account bound, the confirm dialog now opens and carries the bound account name
        // as subtitle.
        View dialogView = page(activity).getChildFragmentManager().findFragmentByTag("withdraw_confirm").getView();
        assertEquals("user@example.com", text(dialogView, com.daltedex.business.R.id.subtitle));
        dialogView.findViewById(R.id.hint).performClick(); // "修改支付宝账户"
        assertEquals(WithdrawEditAlipayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitReminderOncePerServerDate() throws Exception {
        // Fixed server time makes the reminder's date known; adding 86400 seconds below moves to
        // the next day.
        server.state().serverTimeSeconds = 1_800_000_000L;
        WithdrawActivity first = open();
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press of a date shows the "exit_remain" dialog and keeps the activity
        // open.
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("exit_remain"));
        assertFalse(first.isFinishing());

        // What the first instance recorded about this date carries over, so here back finishes
        // without the dialog.
        WithdrawActivity second = open(); // the same server date
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("exit_remain"));
        assertTrue(second.isFinishing());

        server.state().serverTimeSeconds += 86_400; // the next day
        WithdrawActivity third = open();
        third.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(third.getSupportFragmentManager().findFragmentByTag("exit_remain"));
    }

    @Test
    public void withTheServerDownTheErrorPageShowsAndRetryReloads() throws Exception {
        // Stopping before the activity is built makes its first load fail, which brings up the
        // error page with its retry button.
        server.stop();
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.page_error_retry) != null);

        // Assigning the field makes tearDown stop this new instance; its state starts empty, so
        // the token is added directly.
        server = GameServer.start();
        server.state().tokens.add("token-1"); // the server up again still knows the user
        activity.findViewById(R.id.page_error_retry).performClick();
        // Retry reloads from the restarted server and, with default state, yields the four tiers.
        waitFor(() -> tiers(activity) != null && tiers(activity).getChildCount() == 4);
    }
}
