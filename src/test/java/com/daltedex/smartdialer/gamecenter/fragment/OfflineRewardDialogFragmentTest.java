/*
 * Covers the offline reward dialog. TPDTabActivity offers it when the stored time of the last
 * global dialog check is far enough back, takes the amount from the server's tiers, and pays the
 * coins when the right button is used. Minutes spent on the main screen itself do not count. With
 * an empty config bean, the fragment falls back to its built-in tiers by minutes.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.Waits;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezdist.util.SPUtil;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The offline reward: offered on the main screen for the minutes away, claimed by its video button. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRewardDialogFragmentTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        Waits.waitForAppInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        Waits.waitFor(done, () -> "; toast " + ShadowToast.getTextOfLatestToast() + ", asked " + server.state().requests);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void backAfter25MinutesTheMainScreenOffersTheServersTierAndTheVideoClaimsIt() throws Exception {
        Login.as(server, "token-1");
        com.daltedex.smartdialer.gamecenter.util.DialogManager.getInstance().dismiss(); // no dialog of an earlier test up
        // Moves the last check 25 minutes and 5 seconds back, so the title's whole-minute count
        // reads 25.
        PrefUtil.setKey("key_global_dialog_last_check", System.currentTimeMillis() - 25 * 60_000L - 5_000L);
        int coins = server.state().coins;
        TPDTabActivity main = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("offline_reward") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("offline_reward").getView();
        assertEquals("你离开了25分钟", text(dialog, R.id.tv_title));
        assertEquals("最高0.4元", text(dialog, R.id.tv_right)); // BoxPaths tier [10, 30): 4000 coins

        View right = dialog.findViewById(R.id.iv_right);
        long t = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        // The claim is done when the reward dialog shows and the server holds exactly 4000 more
        // coins, the tier's amount.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardShowDialog && server.state().coins == coins + 4000);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("offline_reward") == null);
    }

    @Test
    public void minutesOnTheMainScreenItselfDontCount() throws Exception {
        Login.as(server, "token-1");
        com.daltedex.smartdialer.gamecenter.util.DialogManager.getInstance().dismiss();
        ActivityController<TPDTabActivity> main = Robolectric.buildActivity(TPDTabActivity.class).setup();
        // the start's upgrade check answered (its callback stamps the time last) and the dialog check it posts run
        waitFor(() -> SPUtil.getInstance().getLong("KEY_LAST_REQUEST_TIME", 0L) != 0L);
        shadowOf(Looper.getMainLooper()).idle();
        // 25 minutes on the main screen since its last check, then away and back at once
        PrefUtil.setKey("key_global_dialog_last_check", System.currentTimeMillis() - 25 * 60_000L - 5_000L);
        // A pause/stop/restart cycle brings the screen back at once; with those 25 minutes spent
        // in front, no dialog may be shown.
        main.pause().stop().restart().start().resume();
        assertFalse(com.daltedex.smartdialer.gamecenter.util.DialogManager.getInstance().isDialogShow());
    }

    @Test
    public void withoutServerTiersTheBuiltInTiersSetTheAmount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Expected top amounts for the minutes below: 0 and 9 share the lowest tier, 10 starts the
        // next one, and 59 and 600 land in higher ones.
        String[] expected = {"0.15", "0.15", "0.35", "0.45", "0.55"};
        int[] minutes = {0, 9, 10, 59, 600};
        for (int i = 0; i < minutes.length; i++) {
            OfflineRewardDialogFragment dialog = OfflineRewardDialogFragment.newInstance(minutes[i], new OfflineRewardConfigBean());
            // Each dialog gets its own tag because earlier ones are never dismissed.
            dialog.show(activity.getSupportFragmentManager(), "offline_" + i);
            shadowOf(Looper.getMainLooper()).idle();
            // The minutes value is the assertion message, so a failure names its case.
            assertEquals(minutes[i] + " min", "最高" + expected[i] + "元", text(dialog.getView(), R.id.tv_right));
        }
    }
}
