/*
 * Ties a view, presenter and model together on the MVP base types without adding any operations of
 * their own.
 */
package com.tool.supertalent.answer.contract

import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView

interface BaseAnswerContract {

    interface View2 : IBaseView<Presenter>

    interface Presenter : IBasePresenter<View2, Model>

    interface Model : IBaseModel
}
