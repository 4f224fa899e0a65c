/*
 * Covers the launcher gate TPDStartupActivity. On a first launch it shows the privacy view,
 * records first-start preferences, and ignores back. Accepting routes through
 * PermissionFakeActivity and then starts SplashActivity once. Later launches skip the view, a
 * market channel gets a one-time permission statement dialog, and deny followed by two confirms
 * closes the gate. launch() resolves the launcher entry through the package manager, tap() drains
 * the main looper around each click, and nextStarted() returns the next explicit activity intent
 * or null.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.matrixbase.permission.PermissionFakeActivity;
import com.tool.matrix_talentedme.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TPDStartupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher activity, found the way the manifest joins it. */
    private TPDStartupActivity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity matching MAIN plus LAUNCHER in this package must be
        // TPDStartupActivity. This fails if the manifest points the launcher entry elsewhere.
        String cls = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(TPDStartupActivity.class.getName(), cls);
        return Robolectric.buildActivity(TPDStartupActivity.class, main).setup().get();
    }

    private static void tap(Activity activity, int id) {
        // Runs work posted with a delay of up to one second before the click. The idle()
        // afterwards runs work the click posted, so its results are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void acceptingRunsThePermissionStepAndOpensTheSplashOnce() throws Exception {
        TPDStartupActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accept).getVisibility());
        // Creating the activity alone records the first-start time, the first_launch flag, and
        // tp_app_start_date.
        assertTrue(PrefUtil.getKeyLong(TPDStartupActivity.FIRST_START_TIME, 0) > 0);
        assertTrue(PrefUtil.getKeyBoolean("first_launch", false));
        assertNotNull(PrefUtil.getKeyString("tp_app_start_date", null));

        // Back is ignored while the privacy view is up.
        activity.onBackPressed();
        assertFalse("back does nothing before the user accepts", activity.isFinishing());

        tap(activity, R.id.accept);
        Intent fake = nextStarted();
        assertEquals(PermissionFakeActivity.class.getName(), fake.getComponent().getClassName());
        PermissionFakeActivity host = Robolectric.buildActivity(PermissionFakeActivity.class, fake).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Every requested permission is denied. The next assertion shows the splash opens anyway,
        // so denial does not block start-up.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The queue is empty right after the splash intent, which proves SplashActivity was
        // started only once.
        assertNull("SplashActivity is started once", nextStarted());
        assertTrue(activity.isFinishing());
        // Both the gate and the permission host finish after the result arrives.
        assertTrue(host.isFinishing());
    }

    @Test
    public void aLaterStartSkipsThePrivacyView() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        tap(launch(), R.id.accept);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        long first = PrefUtil.getKeyLong(TPDStartupActivity.FIRST_START_TIME, 0);

        TPDStartupActivity again = launch();
        // On a later launch the accept view is never inflated, so findViewById returns null.
        assertNull(again.findViewById(R.id.accept));
        // The default passed is true, so a false result means first_launch was stored as false.
        assertFalse(PrefUtil.getKeyBoolean("first_launch", true));
        assertEquals(first, PrefUtil.getKeyLong(TPDStartupActivity.FIRST_START_TIME, 0));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aMarketChannelShowsThePermissionStatementOnALaterStart() throws Exception {
        // Sets the "UMENG_CHANNEL" metadata on the installed package's info, which is where the
        // gate reads the channel value "020101".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "020101");
        TPDStartupActivity first = launch();
        tap(first, R.id.accept); // a new install takes the normal flow
        assertEquals(PermissionFakeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The default passed is true, so getting true back means the first run did not store
        // false.
        assertTrue("the normal flow leaves the landing flag alone", PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true));

        TPDStartupActivity later = launch();
        // The later launch stores false for the landing flag. The default passed is true, so this
        // false must have been written.
        assertFalse(PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true));
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement.isShowing());
        // SplashActivity waits until permission_close is clicked on the statement dialog.
        assertNull("nothing starts while the statement is up", nextStarted());
        statement.findViewById(R.id.permission_close).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void denyingTwiceOnTheConfirmViewCloses() throws Exception {
        TPDStartupActivity activity = launch();
        // deny reveals the confirm_deny view instead of closing.
        tap(activity, R.id.deny);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_deny).getVisibility());
        tap(activity, R.id.confirm_deny);
        // The first confirm only shows the "再按一次退出" toast and keeps the activity running.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        tap(activity, R.id.confirm_deny);
        assertTrue(activity.isFinishing());
        // Closing through deny starts no other activity.
        assertNull(nextStarted());
    }
}
