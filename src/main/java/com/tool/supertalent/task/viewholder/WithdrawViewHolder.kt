/*
 * Binds the withdraw row: it shows the formatted cash amount in the value and title, the progress
 * as a bar and a percentage, and wires the button to a listener that checks the bound item's
 * progress. setTaskListener must supply the host callback before a full-progress tap can reach
 * onWithdraw.
 */
package com.tool.supertalent.task.viewholder

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Pair
import com.daltedex.smartdialer.usage.StatConst
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.util.AmountFormatter
import com.tool.supertalent.withdraw.model.WithdrawList.WithdrawItemInfo

class WithdrawViewHolder (itemView: View) : BaseViewHolder(itemView) {

    private var listener: TaskCallbacks.TaskActionListener? = null



    /**
     * The bar gets the progress truncated to an int while the text shows the raw float, so 99.9
     * gives a bar at 99 and the text 99.9%.
     */
    override fun bindWithdrawItem(info: WithdrawItemInfo) {
        (findCachedView(R.id.tvWithdrawValue) as TextView).text = "${AmountFormatter.format(info.cash)}元"
        (findCachedView(R.id.progressBar)as ProgressBar).progress= info.progress.toInt()
        (findCachedView(R.id.title) as TextView).text = "${AmountFormatter.format(info.cash)}元提现进度"
        (findCachedView(R.id.tvWithdrawProgress) as TextView).text= "${info.progress}%"
        (findCachedView(R.id.btn) as TextView?)?.setOnClickListener(WithdrawClickListener(
            info,this
        ))
    }

    private class WithdrawClickListener(private val info: WithdrawItemInfo,private val holder: WithdrawViewHolder): View.OnClickListener{
        override fun onClick(it: View) {
            // Only progress of at least 100 withdraws; 99.9 shows a toast and logs disable
            // instead.
            if (info.progress >= 100f) {
                holder.listener?.onWithdraw()
                CommonStatRecorder.recordEvent(
                    StatConst.PATH_TASK, "task_page_click",
                    Pair<String, Any>("button", "claim"),
                    Pair<String, Any>("task_id", "withdraw")
                )
            } else {
                Toast.makeText(holder.itemView.context,"进度条未满100%", Toast.LENGTH_SHORT).show()
                CommonStatRecorder.recordEvent(
                    StatConst.PATH_TASK, "task_page_click",
                    Pair<String, Any>("button", "disable"),
                    Pair<String, Any>("task_id", "withdraw")
                )
            }
        }

    }

    fun getListener() = listener

    /**
     * Stored locally so WithdrawClickListener can read it at tap time.
     */
    override fun setTaskListener(listener: TaskCallbacks.TaskActionListener) {
        super.setTaskListener(listener)
        this.listener = listener
    }

    override val containerView: View?
        get() = itemView
}
