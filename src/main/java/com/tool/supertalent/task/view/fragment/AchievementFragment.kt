/*
 * Hosts a vertical task list and serves as the task view for a presenter that is always a new
 * TaskModel. Most presenter callbacks go straight on to the optional listener. Only withdraw-item
 * updates reach the list adapter. Grade-detail, withdraw-item and user-info loads are ignored. The
 * adapter exists only once the view has been created.
 */
package com.tool.supertalent.task.view.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.mvp.view.MvpFragment
import com.tool.supertalent.R
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.SpacesItemDecoration
import com.tool.supertalent.task.TaskListAdapter
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.task.bean.TaskListResp.TaskItem2
import com.tool.supertalent.task.contract.TaskContract
import com.tool.supertalent.task.presenter.TaskModel
import com.tool.supertalent.withdraw.model.WithdrawList.WithdrawItemInfo
import com.tool.supertalent.withdraw.model.WithdrawSettings
import kotlinx.android.synthetic.main.super_fragment_achievement.*

class AchievementFragment : MvpFragment<TaskContract.TaskPresenter>(), TaskContract.TaskView{

    override fun getLayoutId(): Int {
        return R.layout.super_fragment_achievement
    }

    companion object{

    }

    // Receives the forwarded callbacks; while it is null those callbacks are dropped without
    // effect.
    var listener: TaskContract.TaskView? = null
    // Stays null until onViewCreated runs, so a withdraw-item update that arrives earlier is lost
    // through the safe call.
    private var adapter: TaskListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is built on every view creation and replaces any adapter from an earlier
        // view.
        adapter = TaskListAdapter(this)

        recycleView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycleView.addItemDecoration(SpacesItemDecoration(10, 58))
        recycleView.adapter = adapter
    }

    fun createTaskPresenter(): TaskContract.TaskPresenter {
        return TaskModel()
    }

    // The base MvpFragment gets its presenter through this call, which delegates to
    // createTaskPresenter.
    override fun createPresenter(): TaskContract.TaskPresenter {
        return createTaskPresenter()
    }

    // Task list results, null included, are handed to the listener unchanged; this fragment never
    // puts them into its own adapter.
    override fun onTaskDataLoaded(taskListResp: TaskListResp?) {
        listener?.onTaskDataLoaded(taskListResp)
    }

    override fun onGradeDetailLoaded(gradeDetail: GradeDetail) {

    }

    override fun onRewardLoaded(bean: RewardResp) {
        listener?.onRewardLoaded(bean)
    }

    override fun onWithdrawItemLoaded(info: WithdrawItemInfo) {

    }

    // This is the only callback that changes the list directly, and it relies on the adapter
    // already existing.
    override fun onWithdrawItemUpdated(info: WithdrawItemInfo) {
        adapter?.updateWithdrawItem(info)
    }

    override fun onUserInfoLoaded(userInfo: UserInfo2) {
    }

    override fun onTaskStarted(taskItem: TaskItem2?) {
        listener?.onTaskStarted(taskItem)
    }

    override fun onTaskFinished(taskItem: TaskItem2?) {
        listener?.onTaskFinished(taskItem)
    }

    override fun onDataLoadStart() {
        listener?.onDataLoadStart()
    }

    override fun onDataLoadEnd() {
        listener?.onDataLoadEnd()
    }

    override fun onWithdrawRecordLoaded(settings: WithdrawSettings?) {
        listener?.onWithdrawRecordLoaded(settings)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
