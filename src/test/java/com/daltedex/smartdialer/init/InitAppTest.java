/*
 * Checks InitApp.init against a GameServer stub: the app_init answer is applied only with code
 * 2000, and its tabDefault sets both the default tab index and the default_tab_is_recommend
 * preference. Because InitApp keeps static state, each test clears it first and resets the Rx
 * hooks after.
 */
package com.daltedex.smartdialer.init;

import static com.tool.matrix_talentedme.Waits.waitForIoWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.google.gson.JsonObject;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class InitAppTest {

    /**
     * The app_init path, which tests override or look for among the requests the stub received.
     */
    private static final String APP_INIT = "/yellowpage_v3/matrix_general/crazy_vegas/app_init";

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        // InitApp's flag and data are static and outlive a test, so they are cleared before each
        // one.
        InitApp.INSTANCE.setHasInit(false);
        InitApp.initAppData = null;
    }

    @After
    public void tearDown() {
        // Drops any Rx scheduler hooks so they never reach later tests.
        RxJavaHooks.reset();
        server.stop();
    }

    /** Runs init() and waits until the answer was handled on the main thread. */
    private void init() throws InterruptedException {
        InitApp.init();
        waitForIoWork();
    }

    @Test
    public void onlyAnAnswerWithCode2000IsApplied() throws Exception {
        JsonObject result = new JsonObject();
        result.addProperty("tabDefault", "recommend");
        // The payload has a usable tabDefault but code 5000, so everything below shows the payload
        // was ignored.
        server.register(APP_INIT, r -> new GameServer.Reply(5000, result, "busy"));
        init();
        // The request was made; only its answer was not applied.
        assertTrue(server.state().requests.contains(APP_INIT));
        assertFalse(InitApp.INSTANCE.getHasInit());
        assertNull(InitApp.initAppData);
        // With no data applied, defaultTab falls back to 1.
        assertEquals(1, InitApp.defaultTab());
        assertFalse(PrefUtil.getKeyBoolean("default_tab_is_recommend", false));
    }

    @Test
    public void defaultTabFollowsTheServer() throws Exception {
        server.state().tabDefault = "recommend";
        init();
        assertTrue(InitApp.INSTANCE.getHasInit());
        // recommend gives tab 0 and is saved in the preference.
        assertEquals(0, InitApp.defaultTab());
        assertTrue(PrefUtil.getKeyBoolean("default_tab_is_recommend", false));
        // the ad sources the answer names are created
        assertEquals(MediationManager.INCENTIVE, MediationManager.getInstance().getSourceType(128029));
        assertEquals(MediationManager.POPUP, MediationManager.getInstance().getSourceType(128025));
        assertEquals(MediationManager.EMBEDDED, MediationManager.getInstance().getSourceType(128332));

        // hasInit is cleared again, as setUp does, before asking for a new answer.
        InitApp.INSTANCE.setHasInit(false);
        server.state().tabDefault = "user_center";
        init();
        // user_center gives tab 2.
        assertEquals(2, InitApp.defaultTab());

        InitApp.INSTANCE.setHasInit(false);
        server.state().tabDefault = "welfare";
        init();
        // welfare gives 1, the same value as when no answer was applied.
        assertEquals(1, InitApp.defaultTab());
    }
}
