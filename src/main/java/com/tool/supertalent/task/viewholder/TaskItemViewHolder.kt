/*
 * Binds one task row from a TaskItem2: it fills title, progress, icon and label animation, then
 * picks the button image and click handler from the item's status. bindTaskWithPosition styles the
 * row by position before delegating to bindData. The nested click listeners hold the holder and
 * item and read the holder's listener at tap time, so setTaskListener must run before taps can
 * reach the host; each tap also records a stat event.
 */
package com.tool.supertalent.task.viewholder

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.dialer.base.baseutil.LottieAnimUtils
import com.daltedex.smartdialer.usage.StatConst
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.task.TaskListAdapter
import com.tool.supertalent.task.bean.TaskListResp.TaskItem2

//任务列表item控制类
class TaskItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Host callback kept here so the nested click listeners can reach it; it stays null until
     * setTaskListener is called, and then taps only show toasts or record stats.
     */
    private var listener: TaskCallbacks.TaskActionListener? = null


    override fun bindTaskWithPosition(taskitem: TaskItem2, position: Int) {
        // Position 1 gets the grey drawable and a visible top margin view; every other position
        // gets a flat colour and hides the margin, so recycled rows are reset both ways.
        if (position ==1){
            (findCachedView(R.id.root_wrapper) as ConstraintLayout). setBackgroundResource(R.drawable.super_task_fragment_item_grey_bg)
            (findCachedView(R.id.view_head_margin) as View).visibility = View.VISIBLE
        }else{
            (findCachedView(R.id.root_wrapper) as ConstraintLayout).setBackgroundColor(Color.parseColor("#CCD9FF"))
            (findCachedView(R.id.view_head_margin) as View).visibility = View.GONE
        }
        bindData(taskitem)
    }

    override fun bindData(taskitem: TaskItem2) {
        findCachedView(R.id.title)?.let { titleView ->
            (titleView as TextView).text = taskitem.title
        }
        // Max is set here and progress later in the status branch, since the bar clamps progress
        // to max; the text shows progress 3 and max 5 as 3/5 with the 3 coloured.
        findCachedView(R.id.progress)?.let { progressBarView ->
            (progressBarView as ProgressBar).max = taskitem.max
        }
        (findCachedView(R.id.progressText) as TextView).text = Html.fromHtml("<font color='#FF569E'>${taskitem.progress.toString()}</font>/${taskitem.max}")
        (findCachedView(R.id.icon) as ImageView).setImageResource(if (taskitem.kind== TaskListAdapter.TaskKind.watchAd()) R.drawable.super_task_icon_watch_ad1 else R.drawable.super_task_icon_watch_ad3)
        // A non-empty label shows the second Lottie view with task_double; an empty or null label
        // shows the first with task_single and hides the other.
        if (!TextUtils.isEmpty(taskitem.label)){
            (findCachedView(R.id.lottie_label_1) as LottieAnimationView).visibility = View.GONE
            (findCachedView(R.id.lottie_label_2) as LottieAnimationView).visibility = View.VISIBLE
            LottieAnimUtils.startLottieAnim(
                findCachedView(R.id.lottie_label_2) as LottieAnimationView,
                "lottie_animations/task_double",
                true
            )
        }else{
            (findCachedView(R.id.lottie_label_1) as LottieAnimationView).visibility = View.VISIBLE
            (findCachedView(R.id.lottie_label_2) as LottieAnimationView).visibility = View.GONE
            LottieAnimUtils.startLottieAnim(
                findCachedView(R.id.lottie_label_1) as LottieAnimationView,
                "lottie_animations/task_single",
                true
            )
        }
        // Status 0 shows partial progress and an action button, 1 fills the bar and offers claim,
        // 2 fills the bar and only toasts, 3 shows the expired button; other values leave the
        // button as last bound.
        when (taskitem.status) {
            // run and also are called without a safe call, so the button image and
            // TaskActionClickListener are set even when the progress view is missing; the image
            // depends on whether the kind is watchAd.
            0 ->
                (findCachedView(R.id.progress) as ProgressBar?)?.apply { progress =taskitem.progress }.run {
                    (findCachedView(R.id.btn) as ImageView).setImageResource(
                        if( taskitem.kind== TaskListAdapter.TaskKind.watchAd()) R.drawable.super_task_item_action_btn1 else R.drawable.super_task_item_action_btn4
                    )
                }.also {
                    (findCachedView(R.id.btn)as ImageView?)?.setOnClickListener(
                        TaskActionClickListener(this,taskitem)
                    )
                }
            1 ->
                (findCachedView(R.id.progress) as ProgressBar?)?.apply {
                    progress = taskitem.max
                }.run {
                    (findCachedView(R.id.btn)as ImageView).setImageResource(R.drawable.super_task_item_action_btn3)
                }.also {
                    (findCachedView(R.id.btn)as ImageView?)?.setOnClickListener(
                        ClaimClickListener(this,taskitem)
                    )
                }
            2 -> {
                (findCachedView(R.id.progress) as ProgressBar?)?.apply {
                    progress =taskitem.max
                }.run {
                    (findCachedView(R.id.btn)as ImageView).setImageResource(R.drawable.super_task_item_action_btn2)
                }.also {
                    (findCachedView(R.id.btn)as ImageView?)?.setOnClickListener(
                        ClaimedToastListener
                    )
                }
            }
            3 -> {
               (findCachedView(R.id.btn)as ImageView?)?.setImageResource(R.drawable.super_task_item_action_btn5)
               (findCachedView(R.id.btn)as ImageView?)?.setOnClickListener(
                   ExpiredToastListener(taskitem)
               )

            }
            else -> {
            }
        }
        // Recorded on every bind: status 0 is logged as disable and every other status, expired
        // included, as claim, so a status 2 row logs button=claim.
        CommonStatRecorder.recordEvent(
            StatConst.PATH_TASK, "task_answer_show",
            Pair<String, Any>("button", if (taskitem.status == 0) "disable" else "claim"),
            Pair<String, Any>("task_answer_suc", taskitem.title)
        )
    }
    fun getListener() = listener

    /**
     * A private copy is kept after the base call because the nested listeners read
     * holder.listener, not any state held by the base class.
     */
    override fun setTaskListener(listener: TaskCallbacks.TaskActionListener) {
        super.setTaskListener(listener)
        this.listener = listener
    }

    override val containerView: View?
        get() = itemView

    /**
     * Logs the tap as expired; task ids containing continuous_answer are logged as answer and all
     * others as videoad, the same mapping the claim and action listeners use.
     */
    internal class ExpiredToastListener (private val taskitem:TaskItem2): View.OnClickListener {
        override fun onClick(it: View) {
            Toast.makeText(it.context, "奖励已领完", Toast.LENGTH_SHORT).show()
            CommonStatRecorder.recordEvent(
                StatConst.PATH_TASK, "task_page_click",
                Pair<String, Any>("button", "expired"),
                Pair<String, Any>("task_id", if(taskitem.task_id.contains("continuous_answer")) "answer" else "videoad")
            )
        }
    }

    internal object ClaimedToastListener : View.OnClickListener {
        override fun onClick(it: View) {
            Toast.makeText(it.context, "已领取", Toast.LENGTH_SHORT).show()
        }
    }

     /**
      * Forwards the claim to the host first, then logs it; with no listener set the tap is still
      * logged as claim.
      */
     internal class ClaimClickListener(private val holder:TaskItemViewHolder,private val taskitem:TaskItem2) : View.OnClickListener {
            override fun onClick(it: View) {
                holder.listener?.onClaimTask(taskitem)
                CommonStatRecorder.recordEvent(
                    StatConst.PATH_TASK, "task_page_click",
                    Pair<String, Any>("button", "claim"),
                    Pair<String, Any>("task_id", if(taskitem.task_id.contains("continuous_answer")) "answer" else "videoad")
                )
            }

    }

     /**
      * The watchAd kind calls onTaskActionClick with the item and every other kind calls onWatchAd
      * with no arguments; either way the tap is logged with button=disable.
      */
     internal class TaskActionClickListener(private val holder:TaskItemViewHolder,private val taskitem:TaskItem2) : View.OnClickListener {
         override fun onClick(it: View?) {
            when (taskitem.kind) {
                TaskListAdapter.TaskKind.watchAd() ->
                    holder.listener?.onTaskActionClick(taskitem)
                else ->
                    holder.listener?.onWatchAd()
            }
             CommonStatRecorder.recordEvent(
                 StatConst.PATH_TASK, "task_page_click",
                 Pair<String, Any>("button", "disable"),
                 Pair<String, Any>("task_id", if(taskitem.task_id.contains("continuous_answer")) "answer" else "videoad")
             )
        }

    }
}
