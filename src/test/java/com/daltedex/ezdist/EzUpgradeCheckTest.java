/*
 * Robolectric tests of the upgrade check against a local GameServer. They cover the check's timing
 * kept in SPUtil, and the offer dialog that EzUpgradeDelegate shows under the tag "upgrade_offer",
 * with its download intent and close callback. They also check how a recreated screen keeps the
 * dialog and counts it. setUp signs in with a token, and tearDown stops the server after each
 * test.
 */
package com.daltedex.ezdist;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.ezdist.util.SPUtil;
import com.daltedex.ezdist.util.UpgradeUtilKt;
import com.daltedex.smartdialer.gamecenter.view.delegate.EzUpgradeDelegate;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.subscriptions.CompositeSubscription;

@RunWith(RobolectricTestRunner.class)
public class EzUpgradeCheckTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        // The requests carry this auth token.
        UserPref.setKey("account_auth_token", "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMainScreenChecksForAnUpgradeAtMostOncePerServerFrequency() throws Exception {
        Robolectric.buildActivity(TPDTabActivity.class).setup();
        // Waits until the first check has stored a request time.
        waitFor(() -> SPUtil.getInstance().getLong("KEY_LAST_REQUEST_TIME", 0L) != 0L);
        assertEquals(1, server.state().upgradeChecks);
        // The second screen below opens well inside this window of hours.
        assertEquals(8, SPUtil.getInstance().getInt("KEY_FREQUENCY", 0)); // the stand-in's hours

        Robolectric.buildActivity(TPDTabActivity.class).setup(); // again within 8 hours: no request
        // the check ends at once; a request of it would have been enqueued and is over once no call is left
        waitFor(() -> NetHandler.client().dispatcher().runningCallsCount() + NetHandler.client().dispatcher().queuedCallsCount() == 0);
        // Still one request, because the second screen's check fell inside the window and asked
        // nothing.
        assertEquals(1, server.state().upgradeChecks);
        assertTrue(SPUtil.getInstance().getLong("KEY_LAST_REQUEST_TIME", 0L) > 0L);
    }

    @Test
    public void anOfferedUpgradeShowsItsDialogAndTheScreenGoesOnWhenItCloses() throws Exception {
        server.state().upgradeOffer = "2.0.0";
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An array, so the lambda can count without a reassigned local.
        int[] wentOn = {0};
        new EzUpgradeDelegate(screen.getWindow().getDecorView(), screen.getSupportFragmentManager(), () -> wentOn[0]++,
                new CompositeSubscription()).doEzUpgradeCheck();
        // The check is asynchronous, so the dialog appears only once the server's answer arrives.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("upgrade_offer") != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("upgrade_offer")).requireView();
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.findViewById(R.id.upgrade_title)).getText().toString());
        // Showing the dialog alone does not move the screen on.
        assertEquals(0, wentOn[0]);

        // The button starts the download intent and dismisses the dialog. The dismiss runs the
        // delegate's callback, which the wait below observes.
        dialog.findViewById(R.id.upgrade_btn).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download URL ends in the offered version's package file.
        assertTrue(download.getDataString().endsWith("/2.0.0.apk"));
        waitFor(() -> wentOn[0] == 1);
    }

    @Test
    public void anOfferShowingWhenTheScreenIsRecreatedShowsAgainAndCountsOnce() throws Exception {
        server.state().upgradeOffer = "2.0.0";
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity screen = controller.get();
        new EzUpgradeDelegate(screen.getWindow().getDecorView(), screen.getSupportFragmentManager(), () -> { },
                new CompositeSubscription()).doEzUpgradeCheck();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("upgrade_offer") != null);

        // Recreation restores the dialog from the fragment manager with its arguments, without a
        // second check.
        controller.recreate();
        View dialog = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("upgrade_offer")).requireView();
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.findViewById(R.id.upgrade_title)).getText().toString());
        // One, not two: UpgradeOfferDialog counts a showing only when onCreateView has no saved
        // state, and the recreated dialog has one.
        assertEquals(1, UpgradeUtilKt.dialogShownCount(1)); // the stand-in's rule
    }
}
