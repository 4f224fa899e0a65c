/*
 * Defines the contract for the withdraw grade screen, which makes two round trips. One fetches a
 * GradeDetail for showGrade, and the other fetches WithdrawSettings for a sub-task for
 * showWithdrawDetail; each answers through an IResponse callback.
 */
package com.tool.supertalent.grade.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam

interface WithdrawGradeContract {

    interface Model : IBaseModel {
        fun loadGrade(response: IResponse<GradeDetail>)
        /**
         * The param is nullable here, but the presenter in this document always passes one that
         * carries the sub-task id.
         */
        fun loadWithdrawDetail(param: WithdrawTaskParam?, response: IResponse<WithdrawSettings>)
    }

    interface View2 : IBaseView<Presenter> {
        fun showGrade(grade: GradeDetail)
        fun showWithdrawDetail(settings: WithdrawSettings)
    }

    interface Presenter : IBasePresenter<View2, Model> {
        fun loadGrade()
        fun loadWithdrawDetail(subTaskId: String)
    }

}
