/*
 * Defines how the task presenter and its views talk. The presenter calls TaskView's task-tab
 * methods. Every one of them except onUserInfoLoaded has a default body that forwards to the
 * matching achievement-list method, and those defaults do nothing. A view therefore implements
 * onUserInfoLoaded and overrides only the callbacks it draws, while each TaskPresenter call
 * answers through these methods once its request completes.
 */
package com.tool.supertalent.task.contract

import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.task.bean.TaskListResp.TaskItem2
import com.tool.supertalent.task.model.TaskRemoteModel
import com.tool.supertalent.withdraw.model.WithdrawList.WithdrawItemInfo
import com.tool.supertalent.withdraw.model.WithdrawSettings

/**
 * The task list's contract. Its views come in two vocabularies: the task tab (onLuckReward,
 * onRewardSuccess, showGradeDetail, ...) and the achievement list (onTaskDataLoaded,
 * onRewardLoaded, onGradeDetailLoaded, ...). The presenter calls the first; each of them passes on
 * to its counterpart unless the view overrides it, so either view hears every result.
 */
interface TaskContract {

    interface TaskView : IBaseView<TaskPresenter> {
        /**
         * The only TaskView member without a body, so every view must implement it.
         */
        fun onUserInfoLoaded(userInfo: UserInfo2)

        fun onLuckReward(bean: TaskListResp?) = onTaskDataLoaded(bean)
        fun onRewardSuccess(bean: RewardResp) = onRewardLoaded(bean)
        fun showGradeDetail(gradeDetail: GradeDetail) = onGradeDetailLoaded(gradeDetail)
        fun showWithdrawInfo(info: WithdrawItemInfo) = onWithdrawItemLoaded(info)
        fun updateWithdrawItem(withdrawItem: WithdrawItemInfo) = onWithdrawItemUpdated(withdrawItem)
        fun onClaimResult(settings: WithdrawSettings?) = onWithdrawRecordLoaded(settings)
        /** A withdraw row at 100% or the red packet was tapped. */
        fun onWithdrawClick(item: TaskItem2?) = onTaskStarted(item)
        /**
         * Shares onTaskStarted with onWithdrawClick, so a view that overrides only onTaskStarted
         * cannot tell a red-packet tap from a withdraw tap.
         */
        fun onRedPkgClick(item: TaskItem2?) = onTaskStarted(item)
        /**
         * goWithdraw and goAnswer have no counterpart and do nothing unless a view overrides them.
         */
        fun goWithdraw() {}
        fun goAnswer() {}

        fun onTaskDataLoaded(taskListResp: TaskListResp?) {}
        fun onRewardLoaded(bean: RewardResp) {}
        fun onGradeDetailLoaded(gradeDetail: GradeDetail) {}
        fun onWithdrawItemLoaded(info: WithdrawItemInfo) {}
        fun onWithdrawItemUpdated(info: WithdrawItemInfo) {}
        fun onWithdrawRecordLoaded(settings: WithdrawSettings?) {}
        fun onTaskStarted(taskItem: TaskItem2?) {}
        /** A claimed task (its reward requested). */
        fun onTaskFinished(taskItem: TaskItem2?) {}
        /**
         * TaskModel.loadTasks calls onDataLoadStart before its request and onDataLoadEnd after it,
         * on success and on failure alike.
         */
        fun onDataLoadStart() {}
        fun onDataLoadEnd() {}
    }

    interface TaskPresenter : IBasePresenter<TaskView, TaskRemoteModel> {
        fun loadTasks()
        /** The user's grade, and the withdraw tier the header and the withdraw row show. */
        fun loadUserInfo()
        /**
         * The answer arrives through onClaimResult, and TaskModel passes null there when the
         * request fails.
         */
        fun withdraw(param: com.tool.supertalent.withdraw.model.WithdrawTaskParam)
        fun receiveReward(req: GetRewardReqBean)
        /** The grade detail with its withdraw-progress tasks. */
        fun openWithdrawList()
    }
}
