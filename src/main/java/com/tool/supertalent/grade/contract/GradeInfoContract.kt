/*
 * Defines the contract for showing grade details: the presenter's loadGrade asks the model, which
 * returns a GradeDetail through an IResponse callback so the view can render it with showGrade.
 */
package com.tool.supertalent.grade.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.grade.model.GradeDetail

interface GradeInfoContract {

    interface Model : IBaseModel {
        fun loadGrade(response: IResponse<GradeDetail>)
    }

    interface View2 : IBaseView<Presenter> {
        fun showGrade(grade: GradeDetail)
    }

    interface Presenter : IBasePresenter<View2, Model> {
        fun loadGrade()
    }
}
