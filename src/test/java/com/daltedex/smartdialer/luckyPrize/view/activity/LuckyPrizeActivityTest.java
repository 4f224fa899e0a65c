/*
 * Robolectric tests of the lucky-prize page against a GameServer whose lottery paths record bets,
 * drawn phases and withdrawals. Each test signs in, waits for app initialisation and opens the
 * page with the intent LuckyPrizeActivity.start builds. It then drives the page with taps, focus
 * changes and looper idling, and compares the server's records with what the page and its dialogs
 * show. Opened pages go into OPENED and are paused after each test, before the server stops.
 */
package com.daltedex.smartdialer.luckyPrize.view.activity;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForAppInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.smartdialer.luckyPrize.view.dialog.BetSuccessDialog;
import com.daltedex.smartdialer.luckyPrize.view.dialog.BetWinDialog;
import com.eldedor.android.mediation.impl.BaseMaterial;
import com.google.gson.JsonObject;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.LuckyPrizePaths;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuckyPrizeActivityTest {

    private GameServer server;
    /**
     * The lottery side of the server: its phases, the recorded bets as JSON bodies, the drawn
     * phases and switches such as noVideoJoin.
     */
    private LuckyPrizePaths lottery;
    /** Pages opened by a test; paused after it, so that their polling ends with it. */
    private static final java.util.List<ActivityController<LuckyPrizeActivity>> OPENED = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        lottery = LuckyPrizePaths.of(server);
        Login.as(server, "token-1");
        // Waits for the app's initialisation before any page opens.
        waitForAppInit();
    }

    @After
    public void tearDown() {
        for (ActivityController<LuckyPrizeActivity> page : OPENED) page.pause();
        OPENED.clear();
        server.stop();
    }

    /** A tap that the stat listener passes: press and release inside the view, 100 ms apart. */
    static void tap(View v) {
        // Both events share one down time; the release comes 100 ms later at point (1, 1), inside
        // the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static ActivityController<LuckyPrizeActivity> open(String source) throws InterruptedException {
        // start needs a launching Activity. The intent it starts is taken from that Activity's
        // shadow and used to build the page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LuckyPrizeActivity.start(home, source);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<LuckyPrizeActivity> controller =
                Robolectric.buildActivity(LuckyPrizeActivity.class, intent).setup().windowFocusChanged(true);
        OPENED.add(controller);
        RecyclerView phases = controller.get().findViewById(R.id.rv_container);
        // Three phase rows mean the first fetch has been laid out.
        waitFor(() -> phases.getChildCount() == 3);
        return controller;
    }

    private static View phase(LuckyPrizeActivity activity, int index) {
        // The index counts the list's attached children.
        return ((RecyclerView) activity.findViewById(R.id.rv_container)).getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Fragment fragment(LuckyPrizeActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aBetPlaysTheVideoThenBetsAgainAndAFullPhaseIsDrawn() throws Exception {
        ActivityController<LuckyPrizeActivity> controller = open("home_icon");
        LuckyPrizeActivity activity = controller.get();
        View second = phase(activity, 1);
        // Row 1 is the open phase, 第102期, with 27 places taken; row 2 is not yet open.
        assertEquals("第102期", text(second, R.id.tv_title));
        assertEquals("50元", text(second, R.id.tv_cash_num));
        assertEquals("27", text(second, R.id.tv_progress_current));
        assertEquals("抽奖", text(second, R.id.tv_action));
        assertEquals("即将开启", text(phase(activity, 2), R.id.tv_title));

        // The tap plays the reward video, then places the bet; the success dialog shows once the
        // bet is answered.
        tap(second.findViewById(R.id.cl_watch_video));
        waitFor(() -> fragment(activity, "BetSuccessDialog") != null && fragment(activity, "BetSuccessDialog").getView() != null);
        // The first recorded bet carries the tapped row's phase, 102, and the fields of the played
        // video.
        JsonObject bet = lottery.bets.get(0);
        assertEquals(102, bet.get("phase").getAsInt());
        assertEquals(128267, bet.get("tu").getAsInt()); // the reward video of the ad layer's stand-in played
        assertEquals(10003, bet.get("source").getAsInt());

        BetSuccessDialog dialog = (BetSuccessDialog) fragment(activity, "BetSuccessDialog");
        ProgressBar myBets = dialog.getView().findViewById(R.id.reward_progressbar);
        // Two seconds let the progress animation finish before the bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One of the five bets the user may place in this phase.
        assertEquals(1, myBets.getProgress());
        assertEquals(5, myBets.getMax());
        TextView action = dialog.getView().findViewById(R.id.tvAction);
        assertEquals("继续投注", action.getText().toString());

        tap(dialog.getView().findViewById(R.id.clAction));
        // The second bet's answer moves the bar to 2.
        waitFor(() -> myBets.getProgress() == 2); // the second bet's answer sets it, in a one-second animation

        tap(dialog.getView().findViewById(R.id.clAction)); // the pool's last place: the phase is drawn
        // From 27 places, the third bet fills the pool, so the server holds three bets and a
        // second drawn phase.
        waitFor(() -> lottery.bets.size() == 3 && lottery.drawn.size() == 2);
        // the close icon releases the stream ad that the dialog shows
        View stream = ((ViewGroup) dialog.getView().findViewById(R.id.ll_stream_layout)).getChildAt(0);
        // The ad view's material is read by reflection from its mMaterial field, so it can be
        // checked after the close.
        Field material = stream.getClass().getDeclaredField("mMaterial");
        material.setAccessible(true);
        BaseMaterial shown = (BaseMaterial) material.get(stream);
        dialog.getView().findViewById(R.id.ivClose).performClick();
        assertTrue(shown.isDestroyed());

        controller.windowFocusChanged(true); // the dialogs gone, the page fetches again
        // 600 ms of looper time lets the fetch run. After it the win dialog shows, and row 1 has
        // moved on to 第104期 with none of the user's bets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> fragment(activity, "BetWinDialog") != null);
        assertEquals("第104期", text(phase(activity, 1), R.id.tv_title));
        assertEquals("0", text(phase(activity, 1), R.id.tv_my_progress));

        // the records list my bets; the won phase's withdraw row fetches the account
        activity.findViewById(R.id.cl_win_record).performClick();
        waitFor(() -> fragment(activity, "lucky_prize_record") != null && fragment(activity, "lucky_prize_record").getView() != null);
        RecyclerView records = fragment(activity, "lucky_prize_record").getView().findViewById(R.id.recyclerRecord);
        shadowOf(Looper.getMainLooper()).idle();
        // The three bets placed above.
        assertEquals("我的投注数：3", text(records.getChildAt(0), com.tool.supertalent.R.id.tvNum));
        records.getChildAt(0).findViewById(R.id.funnyActionBtn).performClick();
        // The withdraw row opens the confirmation under "start_withdraw".
        waitFor(() -> fragment(activity, "start_withdraw") != null);
    }

    @Test
    public void aWonPhaseIsWithdrawnFromTheRecords() throws Exception {
        // With 29 taken, one bet fills 第102期, so a single tap draws it.
        lottery.phases.get(1).totalCount = 29; // 第102期: the next bet fills and draws it
        ActivityController<LuckyPrizeActivity> controller = open("home_icon");
        LuckyPrizeActivity activity = controller.get();
        tap(phase(activity, 1).findViewById(R.id.cl_watch_video));
        // The new drawn phase is drawn[1], the entry the withdrawal later marks.
        waitFor(() -> lottery.drawn.size() == 2 && fragment(activity, "BetSuccessDialog") != null);
        ((BetSuccessDialog) fragment(activity, "BetSuccessDialog")).dismissAllowingStateLoss();

        activity.findViewById(R.id.cl_win_record).performClick();
        waitFor(() -> fragment(activity, "lucky_prize_record") != null && fragment(activity, "lucky_prize_record").getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView records = fragment(activity, "lucky_prize_record").getView().findViewById(R.id.recyclerRecord);
        // The first record row is the won phase, and its action button starts the withdrawal.
        records.getChildAt(0).findViewById(R.id.funnyActionBtn).performClick();
        waitFor(() -> fragment(activity, "start_withdraw") != null && fragment(activity, "start_withdraw").getView() != null);

        controller.recreate(); // the confirmation the system brings back still shows the won amount
        View confirm = fragment(controller.get(), "start_withdraw").getView();
        // Amount, channel and nickname survive recreation because the confirmation reads them from
        // its arguments.
        assertEquals("提现50元到微信 乐斗玩家", text(confirm, R.id.withdraw_confirm_text));
        confirm.findViewById(R.id.withdraw_confirm_ok).performClick();
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The server marks the drawn phase withdrawn once the confirmation's request reaches it.
        assertTrue(lottery.drawn.get(1).withdrawn);
    }

    @Test
    public void withNoVideoJoinTheBetSkipsTheVideoAndThePageCountGrows() throws Exception {
        // With noVideoJoin set, the bet is sent without playing a video.
        lottery.noVideoJoin = true;
        ActivityController<LuckyPrizeActivity> controller = open("home_banner");
        LuckyPrizeActivity activity = controller.get();

        tap(phase(activity, 0).findViewById(R.id.cl_watch_video));
        waitFor(() -> fragment(activity, "BetSuccessDialog") != null);
        assertEquals(0, lottery.bets.get(0).get("ecpm").getAsInt()); // no video: eCPM 0
        assertEquals(101, lottery.bets.get(0).get("phase").getAsInt());
        // A tag is still sent with the bet.
        assertNotNull(lottery.bets.get(0).get("tag"));

        ((BetSuccessDialog) fragment(activity, "BetSuccessDialog")).dismissAllowingStateLoss();
        // After the dialog closes, the focus change makes the page fetch again.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> "1".equals(text(phase(activity, 0), R.id.tv_my_progress)));
        // The phase's count and the per-user limit come back with the refetch.
        assertEquals("46", text(phase(activity, 0), R.id.tv_progress_current));
        assertEquals("/5", text(phase(activity, 0), R.id.tv_my_progress_limit));
    }

    @Test
    public void withTheServerUnreachableTheErrorCoverShowsAndItsRetryReloads() throws Exception {
        // The page is opened by hand instead of with open(), which waits for three rows that
        // cannot arrive while the server is down.
        server.state().down = true;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LuckyPrizeActivity.start(home, "home_icon");
        ActivityController<LuckyPrizeActivity> controller = Robolectric.buildActivity(LuckyPrizeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().windowFocusChanged(true);
        OPENED.add(controller);
        LuckyPrizeActivity activity = controller.get();
        View cover = activity.findViewById(R.id.coverContainer);
        // The retry view sits in the error cover, so waiting for both means the cover has been
        // filled.
        waitFor(() -> cover.getVisibility() == View.VISIBLE && activity.findViewById(R.id.tv_net_error_retry) != null);

        server.state().down = false;
        // With the server back, retry reloads: the rows arrive and the cover hides.
        activity.findViewById(R.id.tv_net_error_retry).performClick();
        RecyclerView phases = activity.findViewById(R.id.rv_container);
        waitFor(() -> phases.getChildCount() == 3 && cover.getVisibility() == View.GONE);
    }
}
