/*
 * Robolectric tests that drive the quiz screen through its views and check what it shows, what the
 * tracer records and what the server counts. Each test gets its own GameServer, started and logged
 * in with a token in setUp and stopped in tearDown. The first test launches the quiz from a grid
 * cell, answers right, wrong and retried questions, and claims two packets through passAndClaim.
 * The second test checks the links to the withdraw page and the back button.
 */
package com.tool.supertalent.answer.view;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamelogic.GameStart;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.idiomhero.util.CoinNumFormatter;
import com.tool.matrix_talentedme.LevelPackets;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.QuizPaths;
import com.tool.supertalent.R;
import com.tool.supertalent.home.view.SuperTalentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class QuizFromHomeGridTest {

    /**
     * Assigned anew in setUp for every test, so no server state carries over between tests.
     */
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

    /**
     * Throws ClassCastException if the id names a non-TextView, and NullPointerException if the
     * view is not found.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the direct children of optionsView and clicks the first exact text match. Every
     * child is assumed to be a TextView. If nothing matches, the AssertionError names the missing
     * option, so a typo cannot pass silently.
     */
    private static void answer(Activity activity, String option) {
        ViewGroup options = activity.findViewById(R.id.optionsView);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView item = (TextView) options.getChildAt(i);
            if (item.getText().toString().equals(option)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void theQuizCellOpensTheQuizAndAMissionOfThreeAnswersBringsTheRedPacket() throws Exception {
        // The bare Activity is only a launch source. The started intent is read from its shadow
        // rather than run, so the test builds SuperTalentActivity from that intent itself.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameBodyCell cell = new GameBodyCell();
        cell.code = "super_talent";
        GameStart.dispatch(home, cell, "recommend", "grid", null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SuperTalentActivity.class.getName(), intent.getComponent().getClassName());
        Activity quiz = Robolectric.buildActivity(SuperTalentActivity.class, intent).setup().get();
        // The question loads asynchronously, so the test waits for the two options to render
        // before reading the labels.
        waitFor(() -> ((ViewGroup) quiz.findViewById(R.id.optionsView)).getChildCount() == 2);
        assertEquals("第1题", text(quiz, R.id.subjectNumTv));
        assertEquals("“床前明月光”的下一句是？", text(quiz, R.id.questionTv));

        QuizPaths quizServer = QuizPaths.of(server);
        // Takes the tracer's count before the click, so the check below measures only the entries
        // this click adds.
        int traced = AspectTracer.getInstance().traced().size();
        answer(quiz, "疑是地上霜"); // the option's click runs through the tracing aspect (AnswerOptionsViewItemInvoker)
        assertEquals(traced + 1, AspectTracer.getInstance().traced().size());
        waitFor(() -> text(quiz, R.id.subjectNumTv).equals("第2题"));
        assertEquals(1, quizServer.correctCount);
        View tip = quiz.findViewById(R.id.rankingFL); // the right answer's tip bar
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("您已超越10%的用户", text(quiz, R.id.rankingTv));

        answer(quiz, "三个");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnswerFailDialog);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals("第2题答错了", ((TextView) fail.findViewById(R.id.failTitleTv)).getText().toString());
        // Keeps the current first option view so the wait below can spot a reload by identity. A
        // different child at index 0 means the options were rebuilt.
        View shownOption = ((ViewGroup) quiz.findViewById(R.id.optionsView)).getChildAt(0);
        fail.findViewById(R.id.failRetryBtn).performClick(); // through AnswerBinderFirstInvoker
        // The count is two past the previous check: one entry for the wrong option's click and one
        // for the retry button.
        assertEquals(traced + 3, AspectTracer.getInstance().traced().size());
        // the retry sends the wrong option, then the question is loaded again
        waitFor(() -> ((ViewGroup) quiz.findViewById(R.id.optionsView)).getChildAt(0) != shownOption);
        assertEquals(2, quizServer.answers);
        // The counter stays at the second question because the retry reloads it instead of moving
        // on.
        assertEquals("第2题", text(quiz, R.id.subjectNumTv));

        answer(quiz, "四个"); // a retried question does not count as right in the mission
        waitFor(() -> text(quiz, R.id.subjectNumTv).equals("第3题"));
        answer(quiz, "多此一举"); // two right and one wrong: the clear packet
        passAndClaim(quiz, "30");
        // the cash's rise plays (the clock passes as the test waits), then the next question loads
        waitFor(() -> text(quiz, R.id.subjectNumTv).equals("第4题") && text(quiz, R.id.tvCash).equals("0.5元"));
        // After each click except the last, the loop waits for the counter to change, so the next
        // click cannot land on the old options. The last answer ends the level, and passAndClaim
        // waits for its dialog instead.
        for (String option : new String[] {"北京", "《韩非子》", "七种"}) {
            String shown = text(quiz, R.id.subjectNumTv);
            answer(quiz, option);
            if (!option.equals("七种")) waitFor(() -> !text(quiz, R.id.subjectNumTv).equals(shown));
        }
        passAndClaim(quiz, "0.5");
    }

    /** The next prize and the clear packet show {@code yuan}元; the claim's reward dialog shows it and the balance rises by it. */
    private void passAndClaim(Activity quiz, String yuan) throws Exception {
        // The pass dialog appears asynchronously, so the cash label is only asserted after it
        // shows.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GamePassRedPacketDialog);
        assertEquals(yuan + "元", text(quiz, R.id.tvCash));
        LevelPackets.passAndClaim(server, yuan).findViewById(R.id.close).performClick();
    }

    @Test
    public void theAvatarAndTheAccountCardOpenTheWithdrawPageAndBackClosesTheQuiz() throws Exception {
        Activity quiz = Robolectric.buildActivity(SuperTalentActivity.class).setup().get();
        waitFor(() -> quiz.findViewById(R.id.iv_avatar) != null);
        // Clicks both views in turn. getNextStartedActivity consumes each intent it returns, so
        // the second pass sees only the launch from the account card.
        for (int id : new int[] {R.id.iv_avatar, R.id.view_bg_person_account}) {
            quiz.findViewById(id).performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WithdrawActivity.class.getName(), open.getComponent().getClassName());
        }
        quiz.findViewById(R.id.ibBack).performClick();
        // isFinishing being true shows the back click finished the activity.
        assertTrue(quiz.isFinishing());
    }
}
