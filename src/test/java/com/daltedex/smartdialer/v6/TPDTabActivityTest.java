/*
 * Runs TPDTabActivity against a local GameServer that is started and stopped around each test. The
 * tests cover several paths: the full start-up chain into the home fragment and its cash counter,
 * which is refreshed on resume; masked-number upload with a SIM present; the error page when the
 * server is down; the feedback button; the exit dialog on back; the brand block's ad card under
 * the laxin experiment; and the float buttons on a game opened by clickGame. next() returns the
 * next explicit started intent and asserts its class.
 */
package com.daltedex.smartdialer.v6;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.matrix_talentedme.Waits.waitForAppInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltedex.ezalter.EzalterClient;
import com.daltedex.smartdialer.gamecenter.fragment.ExitShowDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.thirdgame.view.BaseGameFloatView;
import com.game.idiomhero.crosswords.GamePlayActivity;
import com.daltedex.smartdialer.gamecenter.fragment.HomeFragment;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Fails here when nothing explicit was started, instead of throwing a NullPointerException
        // on the next line.
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void fromTheStartTheBenefitTabShowsTheServersCounters() throws Exception {
        // The granted permission lets accept go straight to the splash, so the chain is gate,
        // splash, main screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TPDStartupActivity startup = Robolectric.buildActivity(TPDStartupActivity.class).setup().get();
        startup.findViewById(R.id.accept).performClick();
        // The splash is built with the gate's intent. Its start of TPDTabActivity is what the next
        // next() call consumes.
        Robolectric.buildActivity(SplashActivity.class, next(SplashActivity.class)).setup();
        ActivityController<TPDTabActivity> main = Robolectric.buildActivity(TPDTabActivity.class, next(TPDTabActivity.class)).setup();
        Fragment tab = main.get().currFragment();
        assertTrue(tab instanceof HomeFragment);

        TextView cash = main.get().findViewById(R.id.tvCash);
        // The counter is filled from the server, so the test waits for the text instead of reading
        // it once. 120000 coins at 10000 a yuan shows as "12".
        waitFor(() -> "12".equals(cash.getText().toString())); // the server's 120000 coins

        // 8880000 / 10000 gives "888".
        server.state().coins = 8_880_000; // coins, 10000 a yuan
        // The new value appears only after pausing and resuming, so resume triggers the reload.
        main.pause().resume();
        waitFor(() -> "888".equals(cash.getText().toString()));

        main.get().findViewById(R.id.tabMine).performClick();
        // Clicking tabMine leaves the current fragment a HomeFragment.
        assertEquals(HomeFragment.class, main.get().currFragment().getClass());
    }

    @Test
    public void withASimTheMainScreenPreVerifiesAndUploadsTheMaskedNumber() throws Exception {
        // Privacy is accepted directly here, so the main screen can be built without going through
        // the gate.
        com.daltedex.smartdialer.startup.UserPrivacyManager.getInstance().onUserPrivacyAccept();
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // A ready SIM with operator "46000" and line number "13987654321" is what leads the main
        // screen to pre-verify and upload.
        shadowOf(tm).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setLine1Number("13987654321");
        Robolectric.buildActivity(TPDTabActivity.class).setup();
        // The upload keeps the first three and last four digits and replaces the middle four:
        // 13987654321 becomes 139****4321.
        waitFor(() -> "139****4321".equals(server.state().authPhone));
    }

    @Test
    public void withTheServerDownTheBenefitTabShowsItsErrorPage() throws Exception {
        // The server is stopped before the screen is built, so the first load fails and
        // fl_error_container becomes visible.
        server.stop();
        TPDTabActivity main = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        android.view.View error = main.findViewById(R.id.fl_error_container);
        waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);
        // A new server is started so that tearDown stops a running instance.
        server = GameServer.start();
    }

    @Test
    public void theBenefitTabsFeedbackButtonOpensTheFeedbackForm() throws Exception {
        // The feedback test stores an auth token before building the screen.
        com.daltedex.dialer.base.pref.UserPref.setKey("account_auth_token", "token-1");
        TPDTabActivity main = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        // Runs pending main-looper work so the benefit tab's views are ready before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ib_feedback).performClick();
        next(com.tool.feedback.FeedBackActivity.class);
    }

    @Test
    public void backShowsTheExitDialogAndKeepsTheScreen() throws Exception {
        ActivityController<TPDTabActivity> main = Robolectric.buildActivity(TPDTabActivity.class).setup();
        main.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its "exit dialog" tag after the looper drains the fragment
        // transaction.
        ExitShowDialogFragment dialog = (ExitShowDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("exit dialog");
        assertNotNull(dialog);
        // Back only shows the dialog; the activity keeps running.
        assertTrue(!main.get().isFinishing());
    }

    @Test
    public void underTheLaxinExperimentTheBrandBlockShowsItsAdCard() throws Exception {
        // The parameter lives on the EzalterClient singleton, so the finally block resets it to
        // "false" to keep it from leaking into later tests.
        EzalterClient.getInstance().setParamValue("operation_laxin", "true");
        try {
            waitForAppInit(); // the splash's app_init creates the block's ad source
            ActivityController<TPDTabActivity> main = Robolectric.buildActivity(TPDTabActivity.class).setup();
            ViewGroup block = main.get().findViewById(R.id.llBrandLaxinContainer);
            // Passes once the block holds exactly one visible child.
            waitFor(() -> block.getChildCount() == 1 && block.getChildAt(0).getVisibility() == View.VISIBLE);
            assertNotNull(block.getChildAt(0).findViewById(R.id.cta)); // the card bound into the block
        } finally {
            EzalterClient.getInstance().setParamValue("operation_laxin", "false");
        }
    }

    @Test
    public void aGameStartedByClickGameGetsTheFloatButtons() throws Exception {
        ActivityController<TPDTabActivity> main = Robolectric.buildActivity(TPDTabActivity.class).setup();
        GameBodyCell cell = new GameBodyCell();
        cell.code = "idiom_hero";
        // The cell's code "idiom_hero" leads to GamePlayActivity, as the next line asserts.
        main.get().clickGame(cell, "0", "welfare", "玩游戏领券");
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, next(GamePlayActivity.class)).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float view is taken as the last child of the game's content frame.
        BaseGameFloatView floatView = (BaseGameFloatView) content.getChildAt(content.getChildCount() - 1);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        floatView.findViewsWithText(found, "福利", View.FIND_VIEWS_WITH_TEXT); // no reward mode
        found.get(0).performClick();
        // Clicking the "福利" entry expands the float view.
        assertTrue(floatView.getExpanded());
        found.clear();
        floatView.findViewsWithText(found, "退出", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The "退出" entry finishes the game activity.
        assertTrue(game.isFinishing());
    }
}
