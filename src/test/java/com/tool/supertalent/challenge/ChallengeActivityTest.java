/*
 * Robolectric tests of the challenge page. The first reaches it through the home's bottom
 * navigation and checks the rank list, today's count and entering. The second presets
 * ChallengePaths and QuizPaths so that the user ranks, then checks the prize link to withdraw. The
 * auth token is written straight into UserPref rather than through Login. The tall screen
 * qualifier lets the RecyclerView lay out more than the first rows.
 */
package com.tool.supertalent.challenge;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.pref.UserPref;
import com.tool.matrix_talentedme.server.ChallengePaths;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.QuizPaths;
import com.tool.supertalent.R;
import com.tool.supertalent.challenge.view.ChallengeActivity;
import com.tool.supertalent.home.view.SuperTalentActivity;
import com.tool.supertalent.withdraw.view.WithdrawActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChallengeActivityTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        UserPref.setKey("account_auth_token", "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChallengeTabListsTheDaysRanksAndEntering() throws Exception {
        SuperTalentActivity home = Robolectric.buildActivity(SuperTalentActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.bottomNavigation) != null);
        ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ChallengeActivity page = Robolectric.buildActivity(ChallengeActivity.class, open).setup().get();

        RecyclerView ranks = page.findViewById(R.id.challengeList);
        // Waits until the first row is laid out and shows the top name, so the reads of row 1
        // below see bound data.
        waitFor(() -> ranks.getChildCount() > 0 && ranks.getChildAt(0).findViewById(R.id.nameTv) != null
                && "答题王".equals(((TextView) ranks.getChildAt(0).findViewById(R.id.nameTv)).getText().toString()));
        TextView second = ranks.getChildAt(1).findViewById(R.id.rankChangesTv);
        assertEquals("↑3", second.getText().toString());
        assertEquals("今日已有5人上榜", ((TextView) page.findViewById(R.id.challengeCountTv)).getText().toString());

        // Entering goes to the server. The button text changes, ChallengePaths records the entry,
        // and the status line follows after it.
        page.findViewById(R.id.challengeEnter).performClick();
        waitFor(() -> "已参加".equals(((TextView) page.findViewById(R.id.challengeEnter)).getText().toString()));
        assertEquals(true, ChallengePaths.of(server).entered);
        waitFor(() -> "已参加，今日暂未上榜".equals(((TextView) page.findViewById(R.id.challengeStatusTv)).getText().toString()));
    }

    @Test
    public void aRankedEntrantSeesTheirPlaceAndWithdrawsThePrizeAsTheRankActivity() throws Exception {
        ChallengePaths challenge = ChallengePaths.of(server);
        challenge.entered = true;
        QuizPaths quiz = QuizPaths.of(server);
        quiz.bestRun = challenge.minContinuousWin; // today's run meets the rule
        quiz.bestRunDay = java.time.LocalDate.now().toEpochDay();
        quiz.correctCount = 130; // between the third (150) and the fourth (125)
        // Given in fen: 500 shows as 5元 in the prize line and is sent as withdraw_amount 500.
        challenge.prizeCash = 500;
        // Built without an intent, unlike the first test, so the page needs no extras from the
        // home.
        ChallengeActivity page = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        TextView prize = page.findViewById(R.id.challengePrizeTv);
        waitFor(() -> "恭喜中奖！奖金5元，去提现".equals(prize.getText().toString()));
        waitFor(() -> "已上榜，当前第4名".equals(((TextView) page.findViewById(R.id.challengeStatusTv)).getText().toString()));

        // The prize line opens withdraw with the rank_activity task id and the prize in fen.
        prize.performClick();
        Intent withdraw = shadowOf(page).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("rank_activity", withdraw.getStringExtra("withdraw_taskid"));
        assertEquals(500, withdraw.getIntExtra("withdraw_amount", 0));
    }
}
