/*
 * Binds one task row (title, progress bar, count, icon and action button) and records a show
 * statistic on every bind. The task status chooses the button's background, label, colours and
 * click handler. Each handler is a small object that holds the item, and where needed this holder,
 * whose listener it reads only at click time. Views come from a per-holder cache.
 */
package com.tool.supertalent.task.viewholder

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Pair
import com.daltedex.matrixbase.view.HanRoundedTextView
import com.daltedex.smartdialer.usage.StatConst
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.task.TaskListAdapter
import com.tool.supertalent.task.bean.TaskListResp.TaskItem2

class TaskDialogViewHolder(itemView: View): BaseViewHolder(itemView){

    /**
     * Kept apart from the base class's private cache; because findCachedView is overridden, only
     * this cache is used.
     */
    private var viewCache2:HashMap<Int, View?>? = null

    override fun findCachedView(id:Int):View ?{
        if (viewCache2 == null){
            viewCache2 = HashMap()
        }

        var view = viewCache2?.get(id)
        if (view == null){
            view = containerView?.findViewById(id) ?: return null
            viewCache2?.put(id, view)
        }
        return view
    }

    override val containerView: View?
        get() = itemView

    /**
     * Can be set only through setTaskListener. Handlers read it when clicked, so a listener set
     * after binding still gets clicks; while it is null, claim and action clicks only log.
     */
    var listener:TaskCallbacks.TaskActionListener? = null
        private set

    /**
     * The count is drawn as HTML, with the current value coloured, then a slash, then the total.
     * For example, progress 3 of 5 shows a coloured 3 followed by /5. The progressText, icon and
     * btn_ad views are force-cast or asserted, so a layout that lacks any of them throws; other
     * missing views are skipped.
     */
    override fun bindData(taskitem: TaskItem2){
        (findCachedView(R.id.title) as? HanRoundedTextView)?.text = taskitem.title
        (findCachedView(R.id.progress) as? ProgressBar)?.max = taskitem.total
        (findCachedView(R.id.progressText) as TextView).text = Html.fromHtml("<font color='#07CEFF'>${taskitem.progress}</font>/${taskitem.total}")
        (findCachedView(R.id.icon) as ImageView).setImageResource(Integer.valueOf(if(taskitem.kind == TaskListAdapter.watchAd()) R.drawable.super_task_icon_watch_ad else R.drawable.super_task_coin_answer).toInt())

        // 0: in progress, 1: reward claimable, 2: reward claimed, 3: expired
        val status = taskitem.status
        // A status outside 0 to 3 matches no branch, so the button keeps the look and handler left
        // from the recycled holder's earlier bind.
        when(status){
            // In progress: the bar shows the real progress, and btn_ad is visible only for
            // watch-ad tasks.
            0 -> {
                (findCachedView(R.id.progress) as? ProgressBar)?.progress = taskitem.progress
                (findCachedView(R.id.btn) as? LinearLayout)?.setBackgroundResource(R.drawable.super_task_adapter_continous_bg_unreward)
                (findCachedView(R.id.btn_text) as? TextView)?.text = if(taskitem.kind == TaskListAdapter.watchAd()) "看视频" else "去答题"
                (findCachedView(R.id.btn_text) as? TextView)?.setTextColor(Color.parseColor("#FFFFFF"))
                findCachedView(R.id.btn_ad)!!.visibility = if (taskitem.kind == TaskListAdapter.watchAd()) View.VISIBLE else View.GONE
                (findCachedView(R.id.btn) as? LinearLayout)?.setOnClickListener(TaskActionClickListener(this,taskitem))
            }
            // Claimable: the bar is filled to the total, and a click claims through
            // ClaimClickListener.
            1 -> {

                (findCachedView(R.id.progress) as? ProgressBar)?.progress = taskitem.total
                (findCachedView(R.id.btn) as? LinearLayout)?.setBackgroundResource(R.drawable.super_task_adapter_continous_btn_bg_reward)
                (findCachedView(R.id.btn_text) as? TextView)?.text = "领取奖励"
                (findCachedView(R.id.btn_text) as? TextView)?.setTextColor(Color.parseColor("#FFFFFF"))
                findCachedView(R.id.btn_ad)!!.visibility = View.VISIBLE
                (findCachedView(R.id.btn) as? LinearLayout)?.setOnClickListener(ClaimClickListener(this,taskitem))
            }
            // Claimed and expired share the grey background and text colour; a claimed row keeps
            // the bar full, while an expired row empties it.
            2 -> {

                (findCachedView(R.id.btn) as? LinearLayout)?.setBackgroundResource(R.drawable.super_task_adapter_continous_bg_rewarded)
                (findCachedView(R.id.progress) as? ProgressBar)?.progress = taskitem.total
                (findCachedView(R.id.btn_text) as? TextView)?.text = "已领取"
                (findCachedView(R.id.btn_text) as? TextView)?.setTextColor(Color.parseColor("#878787"))
                findCachedView(R.id.btn_ad)!!.visibility = View.GONE
                (findCachedView(R.id.btn) as? LinearLayout)?.setOnClickListener(ClaimedToastListener)
            }
            3 -> {
                (findCachedView(R.id.btn) as? LinearLayout)?.setBackgroundResource(R.drawable.super_task_adapter_continous_bg_rewarded)
                (findCachedView(R.id.btn_text) as? TextView)?.setTextColor(Color.parseColor("#878787"))
                (findCachedView(R.id.progress) as? ProgressBar)?.progress = 0
                (findCachedView(R.id.btn_text) as? TextView)?.text = "已过期"
                findCachedView(R.id.btn_ad)!!.visibility = View.GONE
                (findCachedView(R.id.btn) as? LinearLayout)?.setOnClickListener(ExpiredClickListener(taskitem))
            }
        }

        // The button value is disable only for status 0 and claim for every other status, so
        // status 3 (expired) also logs claim.
        CommonStatRecorder.recordEvent(
            StatConst.PATH_TASK, "task_answer_show",
            Pair("button", if(taskitem.status==0)"disable" else "claim"),
            Pair("task_answer_suc", taskitem.title)
        )

    }


    override fun setTaskListener(listener: TaskCallbacks.TaskActionListener) {
        super.setTaskListener(listener)
        this.listener = listener
    }


    /**
     * One shared companion object handles every claimed row, since it keeps no per-item state.
     */
    private class ClaimedToastListener {
        companion object : View.OnClickListener {

            override  fun onClick(it: View) {
                Toast.makeText(it.context, "已领取", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Asks the listener to claim this item, then logs the click. The task_id value is answer when
     * the item's task_id contains continuous_answer, and videoad otherwise.
     */
    private class ClaimClickListener(private val holder:TaskDialogViewHolder, private val taskItem: TaskItem2) : View.OnClickListener {
        override fun onClick(it:View) {
            holder.listener?.onClaimTask(taskItem)
            CommonStatRecorder.recordEvent(
                StatConst.PATH_TASK, "task_page_click",
                Pair("button", "claim"),
                Pair("task_id", if(taskItem.task_id.contains("continuous_answer"))"answer" else "videoad")
            )
        }
    }

    /**
     * Holds no holder reference because it only shows a toast and logs, and never calls the
     * listener.
     */
    private class ExpiredClickListener(private val taskItem: TaskItem2): View.OnClickListener{
        override fun onClick(it: View) {
            Toast.makeText(it.context, "奖励已领完", Toast.LENGTH_SHORT).show()
            CommonStatRecorder.recordEvent(
                StatConst.PATH_TASK, "task_page_click",
                Pair("button", "expired"),
                Pair("task_id", if(taskItem.task_id.contains("continuous_answer"))"answer" else "videoad")
            )
        }
    }

    /**
     * Whichever listener method runs, the click is logged with the button value disable.
     */
    private class TaskActionClickListener(private val holder:TaskDialogViewHolder, private val taskItem: TaskItem2) : View.OnClickListener {

        override fun onClick(it: View) {
           if (taskItem.kind == TaskListAdapter.watchAd()){
               holder.listener?.onTaskActionClick(taskItem)
            }else{
               holder.listener?.onWatchAd()
                }
            CommonStatRecorder.recordEvent(
                StatConst.PATH_TASK, "task_page_click",
                Pair("button", "disable"),
                Pair("task_id", if(taskItem.task_id.contains("continuous_answer"))"answer" else "videoad")
            )

        }
    }


}
