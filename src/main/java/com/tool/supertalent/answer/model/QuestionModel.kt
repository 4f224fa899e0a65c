/*
 * Fetches questions, submits answers and loads next-prize info. While
 * SuperTalentFlags.featureEnabled is set, loadQuestion and submitAnswer pass canned mocks straight
 * to the callback. Otherwise each request goes through addSubscribe, and loadNextPrize always
 * does.
 */
package com.tool.supertalent.answer.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.game.GameCommon
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean
import com.tool.account.AesEncryption
import com.tool.supertalent.SuperTalentFlags
import com.tool.supertalent.answer.contract.AnswerContract
import com.tool.supertalent.base.SuperApi

class QuestionModel : BaseModel(), AnswerContract.Model {

    override fun loadQuestion(callback: IResponse<QuestionInfo>) {
        // Serve local mock data instead of calling the server
        if (SuperTalentFlags.featureEnabled) {
            callback.onSuccess(QuestionInfo.mock())
            return
        }
        addSubscribe(SuperApi.instance.fetchQuestion(callback))
    }

    override fun submitAnswer(
        answer: Int,
        questionId: Int,
        callback: IResponse<AnswerResp>
    ) {
        // This is the same switch as in loadQuestion: the mock reply is delivered synchronously
        // and no request is made.
        if (SuperTalentFlags.featureEnabled) {
            callback.onSuccess(AnswerResp.mock())
            return
        }
        // The request carries the encryption of answer followed by questionId with no separator,
        // so answer 1 and questionId 37 encrypt "137".
        addSubscribe(
            SuperApi.instance.submitAnswer2(
                AnswerReq(
                    answer, questionId,
                    AesEncryption.encrypt("${answer}${questionId}", "YOUR_AES_KEY_16B")
                ), callback
            )
        )
    }

    /**
     * Unlike the other two calls, this one ignores the feature flag.
     */
    override fun loadNextPrize(gameCode: String, callback: Callback<GetNextPrizeInfoBean>) {
        addSubscribe(
            GameCommon.fetchGameNextInfo(gameCode, callback)
        )
    }
}
