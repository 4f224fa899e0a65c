/*
 * Supplies the model for the base answer contract: createModel delegates to newAnswerModel, which
 * returns a ReserveModel, and the class adds no other behaviour.
 */
package com.tool.supertalent.answer.presenter

import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.answer.contract.BaseAnswerContract
import com.tool.supertalent.answer.model.ReserveModel

class AnswerBasePresenter : BasePresenter<BaseAnswerContract.View2, BaseAnswerContract.Model>(), BaseAnswerContract.Presenter {

    override fun createModel(): BaseAnswerContract.Model? {
        return newAnswerModel()
    }

    open fun newAnswerModel(): BaseAnswerContract.Model {
        return ReserveModel()
    }
}
