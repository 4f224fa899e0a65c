/*
 * Drives DebugActivity under Robolectric. Its tab buttons swap which panel is visible, and a
 * per-game toggle flips a boolean pref together with its label. Its game spinner, filled from the
 * local GameServer, starts the chosen game's activity.
 */
package com.daltedex.smartdialer.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.gamecenter.gamerecord.GameRecord;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void tabsSwitchPanelsAndTogglesFlipTheirPrefs() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab0).getVisibility());

        // Choosing tab 3 hides tab 0's panel, so only one panel shows at a time.
        activity.findViewById(R.id.btnTab3).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tab0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab3).getVisibility());

        Button toggle = activity.findViewById(R.id.btnGameLibrary);
        assertEquals("GameLibrary:开", toggle.getText().toString());
        // The toggle starts on, since the pref defaults to true; one tap stores false under
        // game_record_GameLibrary, relabels the button, and GameRecord.isEnable then reports the
        // game off.
        toggle.performClick();
        assertFalse(PrefUtil.getKeyBoolean("game_record_GameLibrary", true));
        assertEquals("GameLibrary:关", toggle.getText().toString());
        assertFalse(GameRecord.isEnable("game_record_GameLibrary"));
    }

    @Test
    public void theGameSpinnerListsTheHomeGamesAndStartsTheChosenOne() throws Exception {
        // The spinner's list comes from the server, so the server starts before the activity and
        // is stopped in finally even when an assertion fails.
        GameServer server = GameServer.start();
        try {
            DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
            Spinner games = activity.findViewById(R.id.gameSpinner);
            // The adapter arrives asynchronously, so the test polls until it holds all three home
            // games before selecting one.
            waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 3);
            // Index 2, the third entry, is the game expected to launch PuzzleActivity.
            games.setSelection(2);
            activity.findViewById(R.id.btnStartGame).performClick();
            assertEquals(PuzzleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("启动成功！！！", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
