/*
 * Defines the MVP contract for the question screen. The presenter drives each step: it asks the
 * model for a question, an answer result or next-prize data, and the model replies asynchronously
 * through IResponse or Callback. The presenter then pushes the outcome to the view as a question,
 * a result, a tip or a reward dialog.
 */
package com.tool.supertalent.answer.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean
import com.tool.supertalent.answer.helper.AnswerTipType
import com.tool.supertalent.answer.model.AnswerResp
import com.tool.supertalent.answer.model.QuestionInfo
import com.tool.supertalent.task.bean.GetRewardReqBean

interface AnswerContract {

    interface Presenter : IBasePresenter<View2, Model> {
        fun loadQuestion()
        fun submitAnswer(game_id: Int, question_id: Int, selected_option: Int)
        fun checkReward(getRewardReqBean: GetRewardReqBean)
        fun loadNextPrize(gameCode: String)
    }

    interface View2 : IBaseView<Presenter> {
        fun showQuestion(questionInfo: QuestionInfo)
        fun showNextPrize(nextPrizeBean: GetNextPrizeInfoBean)
        fun showAnswerResult(answerResp: AnswerResp)
        fun showTip(tipType: AnswerTipType)
        /**
         * isBaodi selects which reward dialog to show; AnswerPresenter passes true when a round
         * ends with fewer than two stored correct answers.
         */
        fun showRewardDialog(
            getRewardReqBean: GetRewardReqBean,
            isBaodi: Boolean
        )
    }

    interface Model : IBaseModel {
        fun loadQuestion(response: IResponse<QuestionInfo>)
        fun loadNextPrize(public_game_id: String, callback: Callback<GetNextPrizeInfoBean>)
        fun submitAnswer(game_id: Int, question_id: Int, response: IResponse<AnswerResp>)
    }

}
