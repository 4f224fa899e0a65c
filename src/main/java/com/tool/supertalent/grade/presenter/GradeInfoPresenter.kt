/*
 * Loads grade details and manages the view around the request. It shows a loading indicator, asks
 * a GradeDetailModel through an IResponse callback, then dismisses the indicator and either shows
 * the grade or reports an error. Every view step fetches the view anew through viewOf.
 */
package com.tool.supertalent.grade.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.grade.contract.GradeInfoContract
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.model.GradeDetailModel

class GradeInfoPresenter : BasePresenter<GradeInfoContract.View2, GradeInfoContract.Model>(), GradeInfoContract.Presenter {

    override fun createModel(): GradeInfoContract.Model {
        return createGradeModel()
    }

    fun createGradeModel(): GradeInfoContract.Model {
        return GradeDetailModel()
    }

    override fun loadGrade() {
        // Both callbacks below dismiss this indicator before showing their result.
        viewOf(this)?.showLoading()
        (mModel as GradeInfoContract.Model?)?.loadGrade(object : IResponse<GradeDetail> {
            override fun onSuccess(o: GradeDetail) {
                handleGrade(o)
            }

            private fun handleGrade(response: GradeDetail) {
                viewOf(this@GradeInfoPresenter)?.dismissLoading()
                viewOf(this@GradeInfoPresenter)?.showGrade(response)
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@GradeInfoPresenter)?.dismissLoading()
                // A failure reaches the view as an ErrorInfo that pairs a fixed message with the
                // model's code and msg.
                viewOf(this@GradeInfoPresenter)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    companion object {
        /**
         * The cast is nullable and every caller uses a safe call, so each view step is skipped
         * whenever getView yields null.
         */
        private fun viewOf(presenter: GradeInfoPresenter): GradeInfoContract.View2? {
            return presenter.getView() as GradeInfoContract.View2?
        }
    }
}
