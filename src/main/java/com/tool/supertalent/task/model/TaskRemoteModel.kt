/*
 * Wraps each task-page request so that its Subscription goes into the model's addSubscribe, and
 * the result comes back through the IResponse callback that TaskModel gives. SuperApi or
 * WithdrawServices build most of the requests, while loadWithdrawList sends its own through
 * WithdrawService.
 */
package com.tool.supertalent.task.model

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.base.SuperApi
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.withdraw.model.WithdrawList
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam
import com.tool.supertalent.withdraw.service.WithdrawService
import com.tool.supertalent.withdraw.service.WithdrawServices
import rx.android.schedulers.AndroidSchedulers

/**
 * The task list's requests; unSubscribe cancels those still running.
 */
class TaskRemoteModel : BaseModel() {

    fun loadTasks(callback: IResponse<TaskListResp>) = addSubscribe(SuperApi.fetchTaskList(callback))

    fun loadUserInfo(callback: IResponse<UserInfo2>) = addSubscribe(SuperApi.fetchUserInfo(callback))

    fun receiveReward(req: GetRewardReqBean, callback: IResponse<RewardResp>) =
        addSubscribe(SuperApi.finishTask2(req, callback))

    fun loadGradeDetail(callback: IResponse<GradeDetail>) = addSubscribe(SuperApi.fetchGradeDetail(callback))

    fun withdraw(param: WithdrawTaskParam, callback: IResponse<WithdrawSettings>) =
        addSubscribe(WithdrawServices.service.getWithdrawDetail(param, callback))

    fun loadWithdrawList(callback: IResponse<WithdrawList>) {
        // The auth token is read at call time; the work is subscribed on
        // BackgroundExecutor.postui() and the callback runs on the Android main thread.
        addSubscribe(NetHandler.createService(WithdrawService::class.java)
            .updateWithdrawListData(AccountUtil.getAuthToken())
            .subscribeOn(BackgroundExecutor.postui())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val result = response?.result
                // A missing response, a resultCode other than 2000 or a null result all fail with
                // code 1001 and the server's errMsg, or a fixed text when there is no response at
                // all; a thrown error fails with 1002 and its toString.
                if (response == null || response.resultCode != 2000 || result == null) {
                    callback.onFail(1001, response?.errMsg ?: "response is null")
                } else {
                    callback.onSuccess(result)
                }
            }, { throwable -> callback.onFail(1002, throwable.toString()) }))
    }
}
