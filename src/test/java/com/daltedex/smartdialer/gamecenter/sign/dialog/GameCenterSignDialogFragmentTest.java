/*
 * Robolectric tests of the sign-in dialog and the timed-reward dialog. Each test gets a freshly
 * started GameServer, a signed-in token and a new host FragmentActivity. Helpers fetch sign-in
 * state through NetApiManager, show the sign dialog, tap its bottom button and read cell texts.
 * Fragment commits and main-thread results run by idling the main looper, and network answers are
 * awaited with waitFor. The tests compare the server's coins, sign days and request log with what
 * the dialogs show.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.Waits;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.sign.SignEntryView;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninRewardItem;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.SignPaths;
import com.tool.matrix_talentedme.server.TimeRewardPaths;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The 7-day sign-in dialog against the server stand-in: sign today, a second sign, the day grid. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterSignDialogFragmentTest {

    private GameServer server;
    /**
     * A bare FragmentActivity that hosts the dialogs.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = GameServer.start();
        Login.as(server, "token-1");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main-looper tasks already due, such as a pending fragment commit.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On timeout, the message adds the latest toast and the server's request log.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        Waits.waitFor(done, () -> "; toast " + ShadowToast.getTextOfLatestToast() + ", asked " + server.state().requests);
    }

    private SigninInfo fetchInfo() throws InterruptedException {
        // The answer may arrive off the test thread, so it is passed back through an
        // AtomicReference and polled.
        AtomicReference<BaseResponse<SigninInfo>> answer = new AtomicReference<>();
        NetApiManager.getInstance().signinInfo(new NetApiManager.ObserverCallBack<BaseResponse<SigninInfo>>() {
            @Override
            public void onNext(BaseResponse<SigninInfo> response) {
                answer.set(response);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> answer.get() != null);
        // Only a 2000 answer is accepted, so each test works from a state the server confirmed.
        assertEquals(2000, answer.get().resultCode);
        return answer.get().result;
    }

    private GameCenterSignDialogFragment show(SigninInfo info) {
        GameCenterSignDialogFragment dialog = GameCenterSignDialogFragment.newInstance(info, null);
        dialog.show(activity.getSupportFragmentManager(), "sign_in");
        // Idled so the show transaction commits and the dialog's view exists when show returns.
        idle();
        return dialog;
    }

    /** Taps the bottom button past ClickUtils' fast-click guard. */
    private static void tapBottom(GameCenterSignDialogFragment dialog) throws Exception {
        // Advances the main-looper clock by one second before each tap, so two taps in a row are
        // not too close together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getView().findViewById(com.gbmx.aw.R.id.bottom).performClick();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void signTodayShowsTheResultWithTodaySigned() throws Exception {
        int coins = server.state().coins;
        // The server starts this test with no sign today and a 7-day prize list.
        SigninInfo info = fetchInfo();
        assertFalse(info.hasSignToday());
        assertEquals(7, info.prizeList.size());

        GameCenterSignDialogFragment dialog = show(info);
        tapBottom(dialog);
        // The sign request and the result dialog are asynchronous, so the test waits for the
        // result dialog's tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sign_result") != null);

        GameCenterSignResultDialogFragment result = (GameCenterSignResultDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("sign_result");
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sign_in"));
        RecyclerView grid = result.getView().findViewById(R.id.recyclerView);
        // After a first sign, the result grid holds only day 1, showing its cash.
        List<SigninRewardItem> days = ((SignRewardAdapter) grid.getAdapter()).getData();
        assertEquals(1, days.size());
        assertEquals(1, days.get(0).day);
        assertTrue(days.get(0).showCash);
        assertEquals("再领1元",
                ((TextView) result.getView().findViewById(R.id.tv_right)).getText().toString());

        assertEquals(coins + 3000, server.state().coins); // day 1: 0.3元
        // A fresh fetch confirms the sign was stored on the server, not just shown.
        SigninInfo after = fetchInfo();
        assertTrue(after.hasSignToday());
        assertEquals(1, after.signDays);
    }

    @Test
    public void aSecondSignTheSameDayIsRefused() throws Exception {
        // Fetched once and used twice, so the second dialog still offers a sign the server has
        // already taken.
        SigninInfo stale = fetchInfo();
        GameCenterSignDialogFragment first = show(stale);
        tapBottom(first);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sign_result") != null);
        int coins = server.state().coins;
        // Snapshots taken after the first sign, so the checks below measure only the second tap.
        int requests = server.state().requests.size();

        // The same unsigned state again (as a dialog opened before the sign would have it).
        GameCenterSignDialogFragment second = show(stale);
        tapBottom(second);
        // Waits for both a new request and the busy toast, so the refusal is known to come from
        // the server's answer.
        waitFor(() -> server.state().requests.size() > requests && "网络繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(coins, server.state().coins);
        assertEquals(1, server.state().signDays);
        // The sign dialog stays open after the refusal.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sign_in"));
    }

    @Test
    public void theDayGridShowsTheSignedDaysAndToday() throws Exception {
        server.state().signDays = 3;
        // Three days signed, the last one yesterday, so the streak goes on and today is day 4.
        server.state().lastSignDay = LocalDate.now().toEpochDay() - 1;
        SigninInfo info = fetchInfo();
        assertEquals(3, info.signDays);
        assertFalse(info.hasSignToday());

        View root = show(info).getView();
        int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        // For example, i = 2 is day 3, with its done mark, label 第3天 and no click; i = 3 is today,
        // with no mark, label 今天 and a click listener; i = 4 to 6 have neither mark nor listener.
        for (int i = 0; i < 7; i++) {
            View cell = root.findViewById(days[i]);
            assertEquals("day " + (i + 1), i < 3 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.tv_sign_done).getVisibility());
            assertEquals(i == 3 ? "今天" : "第" + (i + 1) + "天", text(cell, R.id.tv_sign_day));
            assertEquals(i == 3, cell.hasOnClickListeners());
        }
        // Each day's prize text comes from the server's prize list: day 3 is a coupon, and day 7
        // combines cash with a second reward.
        assertEquals("1张券", text(root.findViewById(R.id.day3), R.id.tv_sign_num));
        assertEquals("1.88元+5豆", text(root.findViewById(R.id.day7), R.id.tv_sign_num));

        // A missed day starts the cycle again.
        server.state().lastSignDay = LocalDate.now().toEpochDay() - 2;
        // Two days since the last sign resets the streak to 0.
        assertEquals(0, fetchInfo().signDays);
    }
    @Test
    public void afterSignInTheTimedRewardsShowAndTheCurrentFrameIsClaimedOnce() throws Exception {
        // Server time fixed at 09:30 today, inside the second frame, so row 1 is claimable and row
        // 0 has timed out.
        server.state().serverTimeSeconds = LocalDate.now().atTime(9, 30).atZone(ZoneId.systemDefault()).toEpochSecond();
        int coins = server.state().coins;
        // SignEntryView needs a root holding a view with the iv_sign_entry id, and a bare
        // FrameLayout supplies it.
        FrameLayout root = new FrameLayout(activity);
        View entry = new View(activity);
        entry.setId(R.id.iv_sign_entry);
        root.addView(entry);
        new SignEntryView(root, activity.getSupportFragmentManager()).fetchTimeRewardInfo();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("time_reward") != null);
        idle();
        RecyclerView rows = ((TimeRewardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("time_reward"))
                .requireView().findViewById(R.id.time_reward_list);
        assertEquals("已超时", text(rows.getChildAt(0), R.id.tvAction));
        TextView claim = rows.getChildAt(1).findViewById(R.id.tvAction); // 08:00-12:00
        assertEquals("领取", claim.getText().toString());

        long t = android.os.SystemClock.uptimeMillis();
        // Sent as real down and up touch events 80 ms apart, not performClick, so the row's touch
        // handling runs as well.
        claim.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        claim.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 0, 0, 0));
        // After a successful claim the dialog refetches the rows. The wait ends once four rows are
        // back and row 1 reads claimed.
        waitFor(() -> rows.getChildCount() == 4 && "已领取".equals(text(rows.getChildAt(1), R.id.tvAction)));
        // The credit equals the amount the server's frame table lists for the second frame.
        assertEquals(coins + TimeRewardPaths.FRAMES[1][2], server.state().coins);
        // The later frame is still pending.
        assertEquals("待领取", text(rows.getChildAt(2), R.id.tvAction));
    }

    @Test
    public void theTimedRewardsStayListedWhenTheScreenIsRecreated() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout root = new FrameLayout(controller.get());
        root.addView(new View(controller.get()));
        root.getChildAt(0).setId(R.id.iv_sign_entry);
        new SignEntryView(root, controller.get().getSupportFragmentManager()).fetchTimeRewardInfo();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("time_reward") != null);

        // The restored dialog lists the rows kept in its arguments.
        controller.recreate();
        idle();
        RecyclerView rows = ((TimeRewardDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("time_reward"))
                .requireView().findViewById(R.id.time_reward_list);
        assertEquals(4, rows.getChildCount());
    }
}
