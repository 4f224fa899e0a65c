/*
 * Drives SplashActivity under Robolectric, with a local GameServer started before and stopped
 * after each test. The first test enters through the start-up gate's accept button. It measures
 * the exposure count on KSPlatform's tracker before and after building the splash, and expects
 * exactly one more exposure. The second test sets the ad-closed preference and expects the count
 * to stay unchanged. Both tests expect TPDTabActivity to be started next and the splash to finish.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.eldedor.android.mediation.impl.ks.KSPlatform;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the start-up gate the splash shows its splash ad, then the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh server, because tearDown stops it.
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Skips started intents that have no component and returns the first one naming an activity
     * class, or null when the queue runs out.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void theSplashAdIsShownThenTheMainScreenOpens() {
        // With READ_PHONE_STATE already granted, accept leads straight to SplashActivity with no
        // permission step in between, so nextStarted() finds the splash first.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TPDStartupActivity startup = Robolectric.buildActivity(TPDStartupActivity.class).setup().get();
        startup.findViewById(R.id.accept).performClick();
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // The tracker is reached through a static companion, so its count can carry over from
        // earlier tests. The assertions therefore compare against this baseline rather than zero.
        int shown = KSPlatform.companion.getTracker().getExposes();
        // The splash is built with the exact intent the gate sent, so it starts with whatever
        // extras the gate attached.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(shown + 1, KSPlatform.companion.getTracker().getExposes());
        assertEquals(TPDTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAdsClosedTheMainScreenOpensWithoutTheSplashAd() {
        // With the ad-closed flag set, the exposure count must not change, yet the main screen
        // still opens.
        PrefUtil.setKey(com.daltedex.smartdialer.utils.AdGateUtil.KEY_AD_CLOSED, true);
        int shown = KSPlatform.companion.getTracker().getExposes();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(shown, KSPlatform.companion.getTracker().getExposes());
        assertEquals(TPDTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
