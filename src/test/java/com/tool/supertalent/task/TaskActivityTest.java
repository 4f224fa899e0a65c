/*
 * Robolectric tests of TaskActivity, opened the way the answer page's task icon opens it. Each
 * test clicks the first row showing 领取奖励 and checks the dialog that follows against the server's
 * recorded state. withText searches a view tree depth-first for a TextView with exactly that text,
 * and dialogText scans every shown dialog for a view id. Both are public static so other page
 * tests can reuse them. setUp gives each test a fresh server and login.
 */
package com.tool.supertalent.task;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.SuperTaskPaths;
import com.tool.supertalent.R;
import com.tool.supertalent.home.view.SuperTalentActivity;
import com.tool.supertalent.task.view.TaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class TaskActivityTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        Login.as(server, "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view showing that text, or null. */
    public static View withText(View v, String text) {
        // Matches on the exact text. When several views match, the first in depth-first child
        // order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The task page as the answer page's task icon opens it. */
    static TaskActivity openFromAnswerPage() throws InterruptedException {
        SuperTalentActivity home = Robolectric.buildActivity(SuperTalentActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.taskEntryIv) != null);
        home.findViewById(R.id.taskEntryIv).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
        TaskActivity page = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        // Waits until a claim label has been bound, which means the task list's answer has been
        // applied.
        waitFor(() -> withText(page.getWindow().getDecorView(), "领取奖励") != null);
        return page;
    }

    /** The text of view id in the shown dialog that has it, or null. */
    public static String dialogText(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first shown dialog holding the id wins, and its view is read as a TextView.
            if (dialog.findViewById(id) != null) return ((TextView) dialog.findViewById(id)).getText().toString();
        }
        return null;
    }

    @Test
    public void claimingAFinishedTaskShowsTheRewardAndRaisesTheCash() throws Exception {
        // Coins are read before the page opens, so the check below sees only the claim's change.
        int coins = server.state().coins;
        TaskActivity page = openFromAnswerPage();
        ((View) withText(page.getWindow().getDecorView(), "领取奖励").getParent()).performClick();
        waitFor(() -> dialogText(R.id.rewardAmountTv) != null);
        assertEquals("+0.3元", dialogText(R.id.rewardAmountTv));
        assertEquals(coins + 3000, server.state().coins); // 30 fen in coins
        // The server recorded answer_5 as the first claim, so the first 领取奖励 row belongs to that
        // task.
        assertEquals("answer_5", SuperTaskPaths.of(server).claims.get(0));
        waitFor(() -> withText(page.getWindow().getDecorView(), "已领取") != null);
    }

    @Test
    public void aStaminaPointRaisesTheGradeAndTheAvatarShowsIt() throws Exception {
        TaskActivity page = openFromAnswerPage();
        // the header's grade comes with the user info, an answer of its own
        waitFor(() -> "1级".equals(((TextView) page.findViewById(R.id.headGradeTv)).getText().toString()));
        ((View) withText(page.getWindow().getDecorView(), "领取奖励").getParent()).performClick();
        waitFor(() -> dialogText(R.id.gradeLevelTv) != null);
        assertEquals("已升到2级", dialogText(R.id.gradeLevelTv));
        // The server's grade is already 2 by the time the dialog shows.
        assertEquals(2, SuperTaskPaths.of(server).gradeLevel);
        waitFor(() -> "2级".equals(((TextView) page.findViewById(R.id.headGradeTv)).getText().toString()));
    }
}
