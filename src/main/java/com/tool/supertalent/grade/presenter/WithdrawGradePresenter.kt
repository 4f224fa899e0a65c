/*
 * Drives the withdraw grade screen with a GradeWithdrawModel. loadGrade shows a loading indicator
 * around fetching the GradeDetail. loadWithdrawDetail wraps the sub-task id in a WithdrawTaskParam
 * and fetches WithdrawSettings without any indicator. Both report failures to the view as an
 * ErrorInfo, and each view step looks the view up again through viewOf.
 */
package com.tool.supertalent.grade.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.grade.contract.WithdrawGradeContract
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.model.GradeWithdrawModel
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam

class WithdrawGradePresenter : BasePresenter<WithdrawGradeContract.View2, WithdrawGradeContract.Model>(), WithdrawGradeContract.Presenter {

    override fun createModel(): WithdrawGradeContract.Model {
        return createWithdrawModel()
    }

    fun createWithdrawModel(): WithdrawGradeContract.Model {
        return GradeWithdrawModel()
    }

    override fun loadGrade() {
        // Both callbacks below dismiss this indicator before showing the grade or the error.
        viewOf(this)?.showLoading()
        (mModel as WithdrawGradeContract.Model?)?.loadGrade(object : IResponse<GradeDetail> {
            override fun onSuccess(o: GradeDetail) {
                handleGrade(o)
            }

            private fun handleGrade(response: GradeDetail) {
                viewOf(this@WithdrawGradePresenter)?.dismissLoading()
                viewOf(this@WithdrawGradePresenter)?.showGrade(response)
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@WithdrawGradePresenter)?.dismissLoading()
                viewOf(this@WithdrawGradePresenter)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    override fun loadWithdrawDetail(subTaskId: String) {
        // A fresh param is built on every call, with only taskId set; for example, subTaskId "a1"
        // yields a param whose taskId is "a1".
        var param = WithdrawTaskParam();
        param.taskId = subTaskId;
        (mModel as WithdrawGradeContract.Model?)?.loadWithdrawDetail(param, object : IResponse<WithdrawSettings> {
            override fun onSuccess(o: WithdrawSettings) {
                handleSettings(o)
            }

            private fun handleSettings(response: WithdrawSettings) {
                viewOf(this@WithdrawGradePresenter)?.showWithdrawDetail(response)
            }

            // No loading indicator was shown for this request, so the failure path only reports
            // the error.
            override fun onFail(code: Int, msg: String) {
                viewOf(this@WithdrawGradePresenter)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    companion object {
        /**
         * The nullable cast lets each caller skip a view step when getView yields null.
         */
        private fun viewOf(presenter: WithdrawGradePresenter): WithdrawGradeContract.View2? {
            return presenter.getView() as WithdrawGradeContract.View2?
        }
    }
}
