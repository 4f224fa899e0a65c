/*
 * Defines the contract for the task grade screen, which makes three independent round trips:
 * claiming a reward, fetching the user profile and fetching task status. Each presenter call goes
 * to a model method that answers through an IResponse callback. The result then lands in the
 * matching show method of the view.
 */
package com.tool.supertalent.grade.contract

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.IBaseView
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp

interface TaskGradeContract {

    interface Model : IBaseModel {
        fun requestReward(getRewardReqBean: GetRewardReqBean, response: IResponse<RewardResp>)
        fun loadProfile(response: IResponse<UserInfo2>)
        fun loadTaskStatus(response: IResponse<TaskListResp>)
    }

    interface View2 : IBaseView<Presenter> {
        fun showReward(response: RewardResp)
        fun showProfile(response: UserInfo2)
        fun showTaskStatus(response: TaskListResp)
    }

    interface Presenter : IBasePresenter<View2, Model> {
        fun requestReward(getRewardReqBean: GetRewardReqBean)
        fun loadGrade()
        fun loadTaskStatus()
    }
}
