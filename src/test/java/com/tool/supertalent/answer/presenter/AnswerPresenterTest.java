/*
 * Robolectric tests of AnswerPresenter against GameServer, with a View2 that records each call
 * into the shown list as a short tag. setUp starts the server and logs in before each test, and
 * tearDown stops it afterwards. The question test waits on that list through waitFor, which idles
 * the main looper. The reward test reads the list straight after its calls, so checkReward reaches
 * the view without any waiting.
 */
package com.tool.supertalent.answer.presenter;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.matrixbase.mvp.ErrorInfo;
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean;
import com.tool.matrix_talentedme.Login;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.supertalent.answer.contract.AnswerContract;
import com.tool.supertalent.answer.helper.AnswerTipType;
import com.tool.supertalent.answer.model.AnswerResp;
import com.tool.supertalent.answer.model.QuestionInfo;
import com.tool.supertalent.task.bean.GetRewardReqBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerPresenterTest {

    private GameServer server;
    /**
     * Tags in call order. The assertions compare the whole list, so any extra or missing view call
     * fails them.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Kept from showQuestion so that submitAnswer can send the shown question's id.
     */
    private QuestionInfo question;

    private final AnswerContract.View2 view = new AnswerContract.View2() {
        public void showQuestion(QuestionInfo questionInfo) { question = questionInfo; shown.add("question"); }
        public void showNextPrize(GetNextPrizeInfoBean nextPrizeBean) { }
        public void showAnswerResult(AnswerResp answerResp) { shown.add("result " + answerResp.is_correct()); }
        public void showTip(AnswerTipType tipType) { shown.add("tip " + tipType.getContent()); }
        public void showRewardDialog(GetRewardReqBean bean, boolean isBaodi) { shown.add(isBaodi ? "baodi" : "tongguan"); }
        public AnswerContract.Presenter createPresenter() { return null; }
        public void showError(ErrorInfo errorInfo) { shown.add("error"); }
        public void showLoading() { }
        public void dismissLoading() { }
    };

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
     * Waits until at least size tags have arrived. On a timeout, the message ends with the tags
     * collected so far.
     */
    private void idleUntil(int size) throws InterruptedException {
        waitFor(() -> shown.size() >= size, () -> ": " + shown);
    }

    @Test
    public void threeAnswersInAMissionChooseTheClearOrTheFallbackPacketAndStartOver() {
        AnswerPresenter presenter = new AnswerPresenter();
        presenter.attachView(view);
        GetRewardReqBean bean = new GetRewardReqBean("answer_question", 0, 7);

        // Both prefs are set before each checkReward. With one wrong and two right answers the
        // view gets tongguan; with two wrong and one right it gets baodi.
        PrefUtil.setKey("key_mission_wrong_question", "[3]");
        PrefUtil.setKey("key_mission_correct_amount_question", 2);
        presenter.checkReward(bean);
        PrefUtil.setKey("key_mission_wrong_question", "[3,5]");
        PrefUtil.setKey("key_mission_correct_amount_question", 1);
        presenter.checkReward(bean);

        assertEquals(List.of("tongguan", "baodi"), shown);
        // The counter is reset to 0 rather than removed, because the default of -1 would reveal a
        // removal.
        assertEquals(0, PrefUtil.getKeyInt("key_mission_correct_amount_question", -1));
    }

    @Test
    public void aRightAnswerShowsHowManyUsersItBeats() throws Exception {
        AnswerPresenter presenter = new AnswerPresenter();
        presenter.attachView(view);
        presenter.loadQuestion();
        idleUntil(1);
        // The question id comes from the answer to loadQuestion. The other arguments are passed as
        // they stand.
        presenter.submitAnswer(1011, question.getSubject_info().getQuestion_id(), 1);
        idleUntil(3);
        // The tip arrives before the result, and the assertion checks that order.
        assertEquals(List.of("question", "tip 您已超越10%的用户", "result true"), shown);
    }
}
