/*
 * Runs the task grade screen's three requests against a GradeRewardModel, each through its own
 * IResponse callback. Only requestReward wraps its request in a loading indicator. The profile and
 * task-status requests just forward their result or an error to the view. The requests share no
 * state beyond mModel and the view, so they can be issued in any order.
 */
package com.tool.supertalent.grade.presenter

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.grade.contract.TaskGradeContract
import com.tool.supertalent.grade.model.GradeRewardModel
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp

class TaskGradePresenter : BasePresenter<TaskGradeContract.View2, TaskGradeContract.Model>(), TaskGradeContract.Presenter {

    override fun createModel(): TaskGradeContract.Model {
        return createTaskModel()
    }

    fun createTaskModel(): TaskGradeContract.Model {
        return GradeRewardModel()
    }

    override fun requestReward(getRewardReqBean: GetRewardReqBean) {
        // The indicator is dismissed on both success and failure before the result or error is
        // shown.
        viewOf(this)?.showLoading()
        (mModel as TaskGradeContract.Model?)?.requestReward(getRewardReqBean, object : IResponse<RewardResp> {
            override fun onSuccess(o: RewardResp) {
                handleReward(o)
            }

            private fun handleReward(response: RewardResp) {
                viewOf(this@TaskGradePresenter)?.dismissLoading()
                viewOf(this@TaskGradePresenter)?.showReward(response)
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@TaskGradePresenter)?.dismissLoading()
                // Every failure path in this class builds the same ErrorInfo from a fixed message
                // plus the model's code and msg.
                viewOf(this@TaskGradePresenter)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    /**
     * Despite the name, this requests the user profile through loadProfile and hands the UserInfo2
     * to showProfile. No loading indicator is shown or dismissed here.
     */
    override fun loadGrade() {
        (mModel as TaskGradeContract.Model?)?.loadProfile(object : IResponse<UserInfo2> {
            override fun onSuccess(o: UserInfo2) {
                handleProfile(o)
            }

            private fun handleProfile(response: UserInfo2) {
                viewOf(this@TaskGradePresenter)?.showProfile(response)
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@TaskGradePresenter)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    /**
     * Like loadGrade, this skips the loading indicator and passes the TaskListResp straight to
     * showTaskStatus.
     */
    override fun loadTaskStatus() {
        (mModel as TaskGradeContract.Model?)?.loadTaskStatus(object : IResponse<TaskListResp> {
            override fun onSuccess(o: TaskListResp) {
                handleStatus(o)
            }

            private fun handleStatus(response: TaskListResp) {
                viewOf(this@TaskGradePresenter)?.showTaskStatus(response)
            }

            override fun onFail(code: Int, msg: String) {
                viewOf(this@TaskGradePresenter)?.showError(ErrorInfo("网络异常", code, msg))
            }
        })
    }

    companion object {
        /**
         * Returns null when getView does, and the safe calls at each use then skip that view step.
         */
        private fun viewOf(presenter: TaskGradePresenter): TaskGradeContract.View2? {
            return presenter.getView() as TaskGradeContract.View2?
        }
    }
}
