/*
 * Adapter that flattens the withdraw info and the task list into typed rows and acts for the rows'
 * buttons. updateTasks and updateWithdrawInfo store their input and call rebuild, which recomputes
 * every row. Each bind gives the holder this adapter as its TaskActionListener. Claims go to the
 * page's TaskModel, and answer and withdraw taps go to the page view. Video taps run an
 * IncentiveAd whose reward is reported to the server before the bus event is posted.
 */
package com.tool.supertalent.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.componentbase.ad.dialog.ContextAdDialog
import com.tool.componentbase.ad.incentive.AdCallback
import com.tool.componentbase.ad.incentive.IncentiveAd
import com.tool.supertalent.R
import com.tool.supertalent.base.SuperApi
import com.tool.supertalent.codes.MenuCodes
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.TaskListResp.TaskItem2
import com.tool.supertalent.task.contract.TaskContract
import com.tool.supertalent.task.model.WatchTaskAdReq
import com.tool.supertalent.task.model.WatchTaskAdResp
import com.tool.supertalent.task.presenter.TaskModel
import com.tool.supertalent.task.viewholder.BaseViewHolder
import com.tool.supertalent.task.viewholder.CommonHolder
import com.tool.supertalent.task.viewholder.TaskCallbacks
import com.tool.supertalent.task.viewholder.TaskDialogViewHolder
import com.tool.supertalent.task.viewholder.TaskItemViewHolder
import com.tool.supertalent.task.viewholder.WithdrawViewHolder
import com.tool.supertalent.withdraw.model.WithdrawList.WithdrawItemInfo

/**
 * The task tab's list: the withdraw row (once its tier is known), then the daily tasks (videos to
 * watch) and the growth tasks (questions to answer), each group under its title. A claim asks the
 * page's presenter for the reward; a video task plays the video and reports it (watch_task_ad),
 * then the page reloads (EVENT_FINISH_WATCH_AD).
 */
class TaskListAdapter(private val view: TaskContract.TaskView) :
    RecyclerView.Adapter<BaseViewHolder>(), TaskCallbacks.TaskActionListener {

    /**
     * The kinds a row can have. Daily tasks are the video tasks, so watchAd is the daily kind.
     */
    class TaskKind {
        /**
         * rebuild matches these kind values against TaskItem2.kind; kinds other than 1 and 2 get
         * no row.
         */
        companion object {
            @JvmStatic
            fun daily(): Int = 1

            @JvmStatic
            fun growth(): Int = 2

            @JvmStatic
            fun watchAd(): Int = daily()
        }
    }

    companion object {
        private const val TAG = "TaskListAdapter"
        /**
         * View types are separate from task kinds; rebuild maps each kind to a type explicitly.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_DAILY = 1
        private const val TYPE_GROWTH = 2
        private const val TYPE_WITHDRAW = 3

        @JvmStatic
        fun watchAd(): Int = TaskKind.watchAd()
    }

    /** A row: a group title, a task, or the withdraw tier. */
    private class Row(val type: Int, val title: String? = null, val task: TaskItem2? = null)

    private var tasks: List<TaskItem2> = emptyList()
    private var withdrawInfo: WithdrawItemInfo? = null
    private var rows: List<Row> = emptyList()
    /**
     * At most one ad exists at a time; a new video tap destroys the previous one.
     */
    private var incentiveAd: IncentiveAd? = null

    /**
     * Keeps the list reference as given and redraws every row.
     */
    fun updateTasks(list: MutableList<TaskItem2>) {
        tasks = list
        rebuild()
    }

    fun updateWithdrawInfo(info: WithdrawItemInfo) {
        withdrawInfo = info
        rebuild()
    }

    fun updateWithdrawItem(info: WithdrawItemInfo) = updateWithdrawInfo(info)

    /**
     * Worked example: withdraw info set and task kinds [1, 2, 1, 0] give withdraw, daily title,
     * first task, third task, growth title, second task; the kind 0 task is dropped.
     */
    private fun rebuild() {
        val list = mutableListOf<Row>()
        if (withdrawInfo != null) list.add(Row(TYPE_WITHDRAW))
        val daily = tasks.filter { it.kind == TaskKind.daily() }
        val growth = tasks.filter { it.kind == TaskKind.growth() }
        if (daily.isNotEmpty()) {
            list.add(Row(TYPE_HEADER, "每日任务"))
            daily.forEach { list.add(Row(TYPE_DAILY, task = it)) }
        }
        if (growth.isNotEmpty()) {
            list.add(Row(TYPE_HEADER, "等级任务"))
            growth.forEach { list.add(Row(TYPE_GROWTH, task = it)) }
        }
        rows = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].type

    /**
     * Any type not listed, the header included, gets the header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_DAILY -> TaskItemViewHolder(inflater.inflate(R.layout.super_item_task, parent, false))
            TYPE_GROWTH -> TaskDialogViewHolder(inflater.inflate(R.layout.super_item_task_dialog, parent, false))
            TYPE_WITHDRAW -> WithdrawViewHolder(inflater.inflate(R.layout.super_item_task_withdraw, parent, false))
            else -> CommonHolder(inflater.inflate(R.layout.super_item_task_header, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = rows[position]
        // Set on every bind, since recycled holders may come from other rows.
        holder.setTaskListener(this)
        when (row.type) {
            // position counts the withdraw and title rows, so the first daily task is at 2 when
            // both come before it.
            TYPE_DAILY -> holder.bindTaskWithPosition(row.task!!, position)
            TYPE_GROWTH -> holder.bindData(row.task!!)
            // A withdraw row exists only if withdrawInfo was set when rebuild ran, and nothing
            // here resets it to null.
            TYPE_WITHDRAW -> holder.bindWithdrawItem(withdrawInfo!!)
            else -> (holder.findCachedView(R.id.section_title) as? TextView)?.text = row.title
        }
    }

    override fun onClaimTask(taskitem: TaskItem2) {
        // The task id fills the request's first field, with amount 0; if TaskModel.of returns
        // null, no request is sent.
        TaskModel.of(view)?.receiveReward(GetRewardReqBean(taskitem.task_id, 0))
        // Reported right away, without waiting for the reward result.
        view.onTaskFinished(taskitem)
    }

    /** A video task: the video plays, and a full view is reported to the server. */
    override fun onTaskActionClick(taskitem: TaskItem2) {
        // Sent before the activity check, so it goes out even when no ad can be shown.
        view.onTaskStarted(taskitem)
        val activity = (view as? Fragment)?.activity ?: return
        incentiveAd?.destroy()
        incentiveAd = IncentiveAd(activity, MenuCodes.LIST_CODE, object : AdCallback() {
            // Only onAdRewarded sends the report.
            override fun onAdRewarded() {
                SuperApi.watchTaskAd2(WatchTaskAdReq(taskitem.task_id), object : IResponse<WatchTaskAdResp> {
                    override fun onSuccess(response: WatchTaskAdResp) {
                        // The bus event, carrying the task id, is posted only after the server
                        // accepts the report.
                        LiveEventBus.get<Any>("EVENT_FINISH_WATCH_AD").post(taskitem.task_id)
                    }

                    override fun onFail(code: Int, msg: String) {
                        // A failed report is only logged, so the page is not reloaded.
                        TLog.w(TAG, "watch task ad failed: $code $msg")
                    }
                })
            }
        })
        incentiveAd?.setSource("INCENTIVE_AD_SOURCE_TASKS")
        incentiveAd?.setAdDialog(ContextAdDialog(activity))
        incentiveAd?.show()
    }

    /** An answer task: to the questions. */
    override fun onWatchAd() {
        view.goAnswer()
    }

    override fun onWithdraw() {
        // Without withdraw info the task id is empty.
        view.onWithdrawClick(TaskItem2(task_id = withdrawInfo?.taskId ?: ""))
    }
}
