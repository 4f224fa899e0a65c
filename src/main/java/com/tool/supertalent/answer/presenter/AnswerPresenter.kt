/*
 * Runs the question screen: it loads questions, submits answers, shows a tip after a correct
 * answer and decides when a round ends with a reward dialog. Each model call is asynchronous, and
 * its result reaches the view only if one is attached when the callback fires. The last loaded
 * question is kept so that the tip can use its correct_count. Round progress is read from
 * preferences, and checkReward resets it once a dialog is shown.
 */
package com.tool.supertalent.answer.presenter

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.daltedex.matrixbase.view.SpanText
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean
import com.google.gson.Gson
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.answer.contract.AnswerContract
import com.tool.supertalent.answer.helper.AnswerRateCalculator
import com.tool.supertalent.answer.helper.AnswerTipType
import com.tool.supertalent.answer.model.AnswerResp
import com.tool.supertalent.answer.model.QuestionInfo
import com.tool.supertalent.answer.model.QuestionModel
import com.tool.supertalent.common.UserActiveManager
import com.tool.supertalent.task.bean.GetRewardReqBean

class AnswerPresenter : BasePresenter<AnswerContract.View2, AnswerContract.Model>(), AnswerContract.Presenter {

    private val TAG = "AnswerPresenter"

    private var autoAdvance: Boolean = true

    /**
     * Set on each successful load and null until then; while it is null, showBeyondTip logs and
     * skips the tip.
     */
    private var currentQuestion: QuestionInfo? = null

    /**
     * Overwritten by showBeyondTip on each correct answer, so a value from setBeyondPercent lasts
     * only until then.
     */
    private var beyondPercent = 0

    override fun createModel(): AnswerContract.Model? {
        return createAnswerModel()
    }

    fun setBeyondPercent(beyondPercent: Int) {
        this.beyondPercent = beyondPercent
    }

    open fun createAnswerModel(): AnswerContract.Model {
        return QuestionModel()
    }

    override fun loadQuestion() {
        (mModel as AnswerContract.Model?)?.loadQuestion(object : IResponse<QuestionInfo> {
            override fun onSuccess(response: QuestionInfo) {
                onQuestionLoaded(response)
            }

            private fun onQuestionLoaded(response: QuestionInfo) {
                currentQuestion = response
                (view as AnswerContract.View2?)?.showQuestion(response)
            }

            // Load failures are reported with a generic network-error title, keeping the server
            // code and message.
            override fun onFail(code: Int, msg: String) {
                (view as AnswerContract.View2?)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    override fun loadNextPrize(gameCode: String) {
        (mModel as AnswerContract.Model?)?.loadNextPrize(gameCode, object : Callback<GetNextPrizeInfoBean> {
            override fun call(bean: GetNextPrizeInfoBean?) {
                // A null bean is dropped, so the view keeps whatever prize it last showed.
                if (bean != null) {
                    (view as AnswerContract.View2?)?.showNextPrize(bean)
                }
            }
        })
    }

    override fun submitAnswer(game_id: Int, question_id: Int, selected_option: Int) {
        // Stops the user-activity tracker while the answer is in flight; it is restarted only on
        // success with a view attached.
        if (UserActiveManager.isRunning()) {
            UserActiveManager.stop()
        }
        (mModel as AnswerContract.Model?)?.submitAnswer(
            game_id,
            question_id,
            object : IResponse<AnswerResp> {
                override fun onSuccess(response: AnswerResp) {
                    onAnswerLoaded(response)
                }

                private fun onAnswerLoaded(response: AnswerResp) {
                    // The requested question_id is written onto the response so the view knows
                    // which question this result belongs to.
                    response.question_id = question_id
                    (view as AnswerContract.View2?)?.run {
                        UserActiveManager.start()
                        if (response.is_correct) {
                            showBeyondTip()
                        }
                        showAnswerResult(response)
                    }
                }

                // Unlike load failures, the server message is also used as the error title.
                override fun onFail(code: Int, msg: String) {
                    (view as AnswerContract.View2?)?.showError(ErrorInfo(msg, code, msg))
                }

            })
    }

    private fun showBeyondTip() {
        if (currentQuestion == null) {
            TLog.e(TAG, "mCurrentQuestionInfo is null")
            return
        }

        // correct_count + 1 counts the answer just given; for example, correct_count 4 asks
        // rewardRate for 5. A result of zero or less shows no tip.
        beyondPercent = AnswerRateCalculator.rewardRate(
            currentQuestion!!.correct_count + 1)
        if (beyondPercent > 0) {
            (view as AnswerContract.View2?)?.run {
                val tipType = AnswerTipType.BEYOND_OTHERS

                val spannableString = SpanText.of("您已超越${beyondPercent}%的用户")
                    .range("${beyondPercent}%")
                    .color("#FF7200").build()

                tipType.content = spannableString

                showTip(tipType)
            }
        }
    }

    override fun checkReward(getRewardReqBean: GetRewardReqBean) {
        // Wrong answers are stored as a JSON int array; an empty value parses to null, so size
        // falls back to 0.
        val wrongList = PrefUtil.getKeyString("key_mission_wrong_question", "")
        val gson = Gson()
        val temp = gson.fromJson(wrongList, Array<Int>::class.java)
        val size = temp?.toList()?.size?:0
        // A round ends at three recorded answers. For example, 1 wrong and 2 correct gives isBaodi
        // false, 2 wrong and 1 correct gives true, and 1 wrong and 1 correct loads another
        // question.
        if(size + PrefUtil.getKeyInt("key_mission_correct_amount_question", 0)>=3 ){
            if(PrefUtil.getKeyInt("key_mission_correct_amount_question", 0)>=2){ // 通关
                (view as AnswerContract.View2?)?.showRewardDialog(getRewardReqBean, false)
                CommonStatRecorder.recordEvent("path_answer", "answer_page_reward_dialog_show_tongguan")
            }else{ // 保底
                (view as AnswerContract.View2?)?.showRewardDialog(getRewardReqBean, true)
                CommonStatRecorder.recordEvent("path_answer", "answer_page_reward_dialog_show_baodi")
            }
            // Both counters are cleared only after a dialog, so the next round starts from zero;
            // the else branch leaves them untouched.
            PrefUtil.setKey("key_mission_correct_amount_question", 0)
            PrefUtil.setKey("key_mission_wrong_question", null)
        } else {
            loadQuestion()
        }
    }

}
