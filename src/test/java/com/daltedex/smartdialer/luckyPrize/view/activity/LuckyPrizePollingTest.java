/*
 * Checks how often the lucky prize page asks for its main info, using a TestScheduler installed as
 * the computation scheduler so timer ticks come only when the test moves the clock. Each test sets
 * the interval the stub returns, opens the page, moves time on in steps and counts the main-info
 * requests the stub received.
 */
package com.daltedex.smartdialer.luckyPrize.view.activity;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForIoWork;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daltedex.dialer.base.pref.UserPref;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.LuckyPrizePaths;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The page polls the main info every polling_seconds; below 10 s it does not poll at all. */
@RunWith(RobolectricTestRunner.class)
public class LuckyPrizePollingTest {

    private GameServer server;
    /**
     * Time on this scheduler moves only through advanceTimeBy, so ticks happen exactly when the
     * test says.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        server = GameServer.start();
        // The token is written to the preferences directly instead of logging in through the
        // server.
        UserPref.setKey("account_auth_token", "token-1");
        RxJavaHooks.setOnComputationScheduler(s -> clock); // Observable.interval's clock
    }

    @After
    public void tearDown() {
        // Removes the scheduler hook so it never outlives the test.
        RxJavaHooks.reset();
        server.stop();
    }

    private LuckyPrizeActivity open(long pollingSeconds) throws InterruptedException {
        // The interval the stub puts in polling_seconds of the main info.
        LuckyPrizePaths.of(server).pollingSeconds = pollingSeconds;
        // Built directly with the source extra instead of going through start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyPrizeActivity.class)
                .putExtra("source", "home_icon");
        LuckyPrizeActivity activity = Robolectric.buildActivity(LuckyPrizeActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        RecyclerView phases = activity.findViewById(R.id.rv_container);
        waitFor(() -> phases.getChildCount() == 3);
        waitForIoWork(); // the timer is subscribed on the io scheduler
        return activity;
    }

    /** Runs the timer's clock on by {@code seconds}: the main-info requests come to {@code expected} in all, and no more. */
    private void expectInfoRequestsAfter(long seconds, long expected) throws InterruptedException {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        waitForIoWork(); // the requests of the ticks that came are made and answered
        assertEquals(expected, infoRequests());
    }

    private long infoRequests() {
        // Counts only main-info requests; the page's first load is one of them.
        return server.state().requests.stream().filter(LuckyPrizePaths.INFO::equals).count();
    }

    @Test
    public void tenSecondsIsPolledEveryTenSeconds() throws Exception {
        open(10);
        // At 9 s only the first load is counted; the tick at 10 s brings the second request, and
        // the tick at 20 s the third.
        expectInfoRequestsAfter(9, 1);
        expectInfoRequestsAfter(1, 2);
        expectInfoRequestsAfter(9, 2);
        expectInfoRequestsAfter(1, 3);
    }

    @Test
    public void belowTenSecondsThePageDoesNotPoll() throws Exception {
        open(9);
        // With 9, no tick comes even after 69 s in all; the count stays at the first load.
        expectInfoRequestsAfter(9, 1);
        expectInfoRequestsAfter(60, 1);
    }
}
