/*
 * Tests CouponCenterActivity against a local GameServer. Each test starts a server, logs in as
 * token-1 and waits for app init. openWithTasks() waits until a task row is inflated. row() finds
 * a task row either by view class or by its cc_task_title text. The tests cover the balance
 * display and the withdraw link, the error page with retry, and four task rows: no-coupon
 * withdrawal with its monthly limit, the red-envelope group, the video task, and the coupon game
 * level. Each is checked against the server's coin and coupon counters.
 */
package com.game.baseutil.withdraw;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForAppInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.chatreward.view.ConversationActivity;
import com.daltedex.smartdialer.gamecenter.view.TaskNoCouponView;
import com.daltedex.smartdialer.gamecenter.view.TaskRedPacketGroupView;
import com.daltedex.smartdialer.nc.NcActivity;
import com.game.idiomhero.crosswords.GamePlayActivity;
import com.game.idiomhero.model.GameRewardBean;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.NcPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponCenterActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        Login.as(server, "token-1");
        // Tests build the activity only after app init has finished.
        waitForAppInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CouponCenterActivity openWithTasks() throws Exception {
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        // The presence of a cc_task_title view shows the task list has loaded, since it exists
        // only inside task rows.
        waitFor(() -> activity.findViewById(R.id.cc_task_title) != null);
        return activity;
    }

    /** The task list's row of {@code type}, or the plain row titled {@code title}. */
    private static View row(CouponCenterActivity activity, Class<?> type, String title) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.fl_task_container);
        // The rows sit inside the first child of fl_task_container, not directly in the container.
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.cc_task_title);
            // && binds tighter than ||, so the title is compared only when the row has a title
            // view. Passing Void.class never matches a view, so the lookup falls to the title.
            // Passing "" with a row class matches by class, unless some row's title is empty.
            if (type.isInstance(row) || rowTitle != null && title.equals(rowTitle.getText().toString())) return row;
        }
        throw new AssertionError("no row " + type.getSimpleName() + " " + title);
    }

    @Test
    public void showsTheBalanceAndItsTasksAndOpensTheWithdrawPage() throws Exception {
        server.state().coins = 123400; // 12.34元
        CouponCenterActivity activity = openWithTasks();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_my_balance)).length() > 0);
        assertEquals("我的余额：12.34元", ((TextView) activity.findViewById(R.id.tv_my_balance)).getText().toString());
        assertEquals("可提现 12.34元", ((TextView) activity.findViewById(R.id.cc_user_cash)).getText().toString());
        // Four task rows are expected in the list.
        assertEquals(4, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_task_container)).getChildAt(0)).getChildCount());

        activity.findViewById(R.id.iv_go_withdraw).performClick();
        // The next started activity is read from the activity's own shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheErrorPageShowsAndRetryLoadsTheTasks() throws Exception {
        // With down set, the first load fails and the page_error_retry view appears.
        server.state().down = true;
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.page_error_retry) != null);

        server.state().down = false;
        activity.findViewById(R.id.page_error_retry).performClick();
        waitFor(() -> activity.findViewById(R.id.cc_task_title) != null);
    }

    @Test
    public void aFirstLoadTheServerRefusesShowsTheErrorPage() throws Exception {
        server.state().tokens.clear(); // answered 4001 "请先登录"
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.page_error_retry) != null);

        // Logging in again before retry shows the same retry path recovers from a refused load as
        // well as from an outage.
        Login.as(server, "token-1");
        activity.findViewById(R.id.page_error_retry).performClick();
        waitFor(() -> activity.findViewById(R.id.cc_task_title) != null);
    }

    @Test
    public void noCouponRowWithdrawsWithinTheMonthsLimitAndRefusesAbove() throws Exception {
        CouponCenterActivity activity = openWithTasks();
        // The no-coupon row has no title to match, so it is found by class and its tv_action is
        // clicked.
        row(activity, TaskNoCouponView.class, "").findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NcActivity.class.getName(), next.getComponent().getClassName());

        NcActivity nc = Robolectric.buildActivity(NcActivity.class, next).setup().get();
        TextView month = nc.findViewById(R.id.nc_month);
        waitFor(() -> month.length() > 0);
        assertEquals("0.3元", ((TextView) nc.findViewById(R.id.nc_amount)).getText().toString());
        assertEquals("本月已提现899.5元，每月限额900元", month.getText().toString());
        nc.findViewById(R.id.nc_withdraw).performClick();
        waitFor(() -> month.getText().toString().startsWith("本月已提现899.8元"));
        // 117000 is 3000 coins below the server's 120000. 0.3元 at 10000 coins a yuan is 3000
        // coins, and 899.5 + 0.3 gives the 899.8 shown.
        assertEquals(117000, server.state().coins);

        // another 0.3元 would pass 900元: refused with the real-name notice, nothing requested
        nc.findViewById(R.id.nc_withdraw).performClick();
        // 899.8 + 0.3 = 900.1, which is above 900. The refusal shows up as the
        // "without_coupon_yzh" fragment.
        waitFor(() -> nc.getSupportFragmentManager().findFragmentByTag("without_coupon_yzh") != null);
        // 8998000 at 10000 a yuan is 899.8元: the month's total stayed where the first withdrawal
        // left it, and the coins did not move.
        assertEquals(8998000, NcPaths.of(server).monthWithdrawn);
        assertEquals(117000, server.state().coins);
    }

    @Test
    public void groupRowShowsTheEnvelopeAndPaysItsClaimIntoTheBalance() throws Exception {
        server.state().coins = 120000;
        server.state().coupons = 3;
        CouponCenterActivity activity = openWithTasks();
        View group = row(activity, TaskRedPacketGroupView.class, "");
        // With these counters the group row's tag reads "1+".
        assertEquals("1+", ((TextView) group.findViewById(R.id.tv_tag)).getText().toString());
        group.findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());

        ConversationActivity envelope = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        TextView left = envelope.findViewById(R.id.conversation_left_times);
        waitFor(() -> left.getText().toString().equals("今日还可领3个红包"));
        assertEquals("1元 + 1张提现券", ((TextView) envelope.findViewById(R.id.conversation_envelope_reward)).getText().toString());
        envelope.findViewById(R.id.conversation_envelope).performClick();
        ViewGroup chat = envelope.findViewById(R.id.conversation_messages);
        // One claim lowers the day's count from 3 to 2 and adds two chat messages. The first
        // message announces the 1元.
        waitFor(() -> left.getText().toString().equals("今日还可领2个红包") && chat.getChildCount() == 2);
        assertEquals("乐斗玩家领取了红包，获得1元", ((TextView) chat.getChildAt(0)).getText().toString());
        assertEquals(130000, server.state().coins);
        // The claim paid the "1元 + 1张提现券" shown: 120000 + 10000 = 130000 coins and 3 + 1 = 4
        // coupons.
        assertEquals(4, server.state().coupons);
    }

    @Test
    public void videoRowPlaysAVideoAndItsProgressRises() throws Exception {
        server.state().coupons = 3;
        CouponCenterActivity activity = openWithTasks();
        View video = row(activity, Void.class, "看视频领提现券");
        // The subtitle shows progress 3/20 here, with the server holding 3 coupons.
        assertEquals("每日看视频轻松领券 (3/20)", ((TextView) video.findViewById(R.id.cc_task_subtitle)).getText().toString());
        video.performClick();
        // The row is looked up again on every poll instead of reusing the video reference.
        waitFor(() -> "每日看视频轻松领券 (4/20)".equals(((TextView) row(activity, Void.class, "看视频领提现券")
                .findViewById(R.id.cc_task_subtitle)).getText().toString()));
        // One watch raises the shown progress by one, from 3 to 4, while the server's coupons go
        // from 3 to 5.
        assertEquals(5, server.state().coupons);
    }

    @Test
    public void gameRowOpensACouponLevel() throws Exception {
        CouponCenterActivity activity = openWithTasks();
        row(activity, Void.class, "闯关领取提现券").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        // The level receives its reward as a GameRewardBean in the "EXTRA_DATA" extra, marked as a
        // coupon-center level.
        GameRewardBean reward = next.getParcelableExtra("EXTRA_DATA");
        assertNotNull(reward);
        assertTrue(reward.isCouponCenter());
    }
}
