/*
 * Drives the task page. Each TaskPresenter call starts a request on the TaskRemoteModel from
 * createModel and, when it answers, calls the attached view's task-tab methods. Every callback
 * looks the view up with getView(), so an answer arriving after detachView reaches no view. A
 * companion map, kept current by attachView and detachView, lets the page's rows find the
 * presenter of their view.
 */
package com.tool.supertalent.task.presenter

import androidx.fragment.app.Fragment
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.ErrorInfo
import com.daltedex.matrixbase.mvp.presenter.BasePresenter
import com.tool.supertalent.grade.StaminaManager
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.task.contract.TaskContract
import com.tool.supertalent.task.model.TaskRemoteModel
import com.tool.supertalent.withdraw.model.WithdrawList
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam
import java.util.WeakHashMap

/**
 * The task list's presenter. A claimed task also earns a stamina point toward the next grade.
 */
class TaskModel : BasePresenter<TaskContract.TaskView, TaskRemoteModel>(), TaskContract.TaskPresenter {

    companion object {
        /**
         * Views are weak keys, so a view that is never detached still drops out once it is garbage
         * collected.
         */
        private val byView = WeakHashMap<TaskContract.TaskView, TaskModel>()

        /** The presenter attached to a view, for the parts of its page (the list rows). */
        @JvmStatic
        fun of(view: TaskContract.TaskView): TaskModel? = byView[view]
    }

    override fun createModel(): TaskRemoteModel = TaskRemoteModel()

    override fun attachView(view: TaskContract.TaskView) {
        super.attachView(view)
        byView[view] = this
    }

    override fun detachView() {
        getView()?.let { byView.remove(it) }
        super.detachView()
    }

    private fun fail(code: Int, msg: String) {
        // Every failing request except the withdraw and withdraw-list ones ends here, as an
        // ErrorInfo with a fixed network-error title and the failure's code and message.
        getView()?.showError(ErrorInfo("网络异常", code, msg))
    }

    override fun loadTasks() {
        // onDataLoadEnd is sent on both paths: after the data on success, and before the error on
        // failure.
        getView()?.onDataLoadStart()
        mModel?.loadTasks(object : IResponse<TaskListResp> {
            override fun onSuccess(response: TaskListResp) {
                getView()?.onLuckReward(response)
                getView()?.onDataLoadEnd()
            }

            override fun onFail(code: Int, msg: String) {
                getView()?.onDataLoadEnd()
                fail(code, msg)
            }
        })
    }

    override fun loadUserInfo() {
        mModel?.loadUserInfo(object : IResponse<UserInfo2> {
            override fun onSuccess(response: UserInfo2) {
                getView()?.onUserInfoLoaded(response)
            }

            override fun onFail(code: Int, msg: String) {
                fail(code, msg)
            }
        })
        // Runs alongside the user-info request; the two answer independently and in either order.
        mModel?.loadWithdrawList(object : IResponse<WithdrawList> {
            override fun onSuccess(response: WithdrawList) {
                // The tier being worked toward: the one marked current, else the first not withdrawn.
                val items = response.items ?: return
                // Example: items [{isCurrent 0, withdrawStatus 2}, {isCurrent 0, withdrawStatus
                // 1}] have no current tier, so the second one is chosen. A null or empty list, or
                // one where every item has withdrawStatus 2, shows nothing.
                val current = items.firstOrNull { it.isCurrent == 1 }
                    ?: items.firstOrNull { it.withdrawStatus != 2 } ?: return
                getView()?.showWithdrawInfo(current)
                getView()?.updateWithdrawItem(current)
            }

            // A failed withdraw-list load is not reported, and the view keeps what it showed.
            override fun onFail(code: Int, msg: String) {
            }
        })
    }

    override fun withdraw(param: WithdrawTaskParam) {
        mModel?.withdraw(param, object : IResponse<WithdrawSettings> {
            override fun onSuccess(response: WithdrawSettings) {
                getView()?.onClaimResult(response)
            }

            override fun onFail(code: Int, msg: String) {
                // A failure shows no error here; instead the view gets null through onClaimResult.
                getView()?.onClaimResult(null)
            }
        })
    }

    override fun receiveReward(req: GetRewardReqBean) {
        mModel?.receiveReward(req, object : IResponse<RewardResp> {
            override fun onSuccess(response: RewardResp) {
                // When no view is attached, the stamina point is not added either.
                val view = getView() ?: return
                view.onRewardSuccess(response)
                // The activity is null unless the view is a Fragment; req.type is passed through
                // unchanged.
                StaminaManager.getInstance().addStaminaPoint((view as? Fragment)?.activity, req.type)
            }

            override fun onFail(code: Int, msg: String) {
                fail(code, msg)
            }
        })
    }

    override fun openWithdrawList() {
        mModel?.loadGradeDetail(object : IResponse<GradeDetail> {
            override fun onSuccess(response: GradeDetail) {
                getView()?.showGradeDetail(response)
            }

            override fun onFail(code: Int, msg: String) {
                fail(code, msg)
            }
        })
    }
}
