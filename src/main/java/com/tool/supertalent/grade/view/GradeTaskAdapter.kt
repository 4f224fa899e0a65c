/*
 * Binds each GradeTask into a row of super_item_grade_task. The status sets the withdraw-progress
 * button's background, text and colour, and the level picks the grade badge image. The divider is
 * hidden on the last row, and taps on the button go to WithdrawCallback with the item's id and raw
 * status. The adapter keeps no state of its own beyond the list and callback passed in.
 */
package com.tool.supertalent.grade.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.daltedex.matrixbase.view.HanRoundedTextView
import com.daltedex.matrixbase.view.recyclerview.CommonAdapter
import com.daltedex.matrixbase.view.recyclerview.CommonViewHolder
import com.tool.supertalent.R
import com.tool.supertalent.grade.model.GradeTask
import com.tool.supertalent.grade.model.GradeTaskStatus
import kotlinx.android.synthetic.main.super_item_grade_task.view.*
import org.jetbrains.anko.textColor

class GradeTaskAdapter(
        context: Context,
        private val items: List<GradeTask>,
        val callback: WithdrawCallback
) : CommonAdapter<GradeTask>(context, items, R.layout.super_item_grade_task) {

    /**
     * Implemented by the host screen; it gets the raw status Int, so the host decides what a tap
     * means for each state.
     */
    interface WithdrawCallback {
        fun onWithdraw(taskId: String, status: Int)
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: CommonViewHolder, data: GradeTask, position: Int) {
        data.run {
            val progress = unlockWithdrawalProgress
            // Shared by the not-available, available and expired states; the received state builds
            // its own label from the same progress value.
            val progressTxt = "提现进度+$progress%"
            // status is an Int compared against GradeTaskStatus ordinals, so the enum's
            // declaration order is part of this mapping: reordering its constants changes which
            // style each status value gets.
            when (status) {
                GradeTaskStatus.NOT_AVAILABLE.ordinal -> {
                    holder.itemView.withdrawProgressTv.run {
                        setBackgroundResource(R.drawable.super_grade_task_not_available)
                        text = progressTxt
                        textColor = ContextCompat.getColor(mContext, R.color.super_grade_task_not_available)
                    }
                }
                GradeTaskStatus.AVAILABLE.ordinal -> {
                    holder.itemView.withdrawProgressTv.run {
                        setBackgroundResource(R.drawable.super_grade_task_available)
                        text = progressTxt
                        textColor = ContextCompat.getColor(mContext, R.color.super_grade_task_available)
                    }
                }
                GradeTaskStatus.RECEIVED.ordinal -> {
                    holder.itemView.withdrawProgressTv.run {
                        setBackgroundResource(R.drawable.super_grade_task_received)
                        text = "已领取+$progress%"
                        textColor = ContextCompat.getColor(mContext, R.color.super_grade_task_received)
                    }
                }
                GradeTaskStatus.EXPIRED.ordinal -> {
                    holder.itemView.withdrawProgressTv.run {
                        setBackgroundResource(R.drawable.super_grade_task_expired)
                        text = progressTxt
                        textColor = ContextCompat.getColor(mContext, R.color.super_grade_task_expired)
                    }
                }
            }
            // Only multiples of 5 from 5 to 60 have their own badge; any other level, such as 7 or
            // 65, falls back to the level-5 image.
            holder.itemView.gradeIv.setBackgroundResource(when(gradeLevel) {
                5 -> R.drawable.super_xiucai_pentagram_one
                10 -> R.drawable.super_xiucai_pentagram_two
                15 -> R.drawable.super_xiucai_pentagram_three
                20 -> R.drawable.super_juren_pentagram_one
                25 -> R.drawable.super_juren_pentagram_two
                30 -> R.drawable.super_juren_pentagram_three
                35 -> R.drawable.super_jinshi_pentagram_one
                40 -> R.drawable.super_jinshi_pentagram_two
                45 -> R.drawable.super_jinshi_pentagram_three
                50 -> R.drawable.super_gongshi_pentagram_one
                55 -> R.drawable.super_gongshi_pentagram_two
                60 -> R.drawable.super_gongshi_pentagram_three
                else -> R.drawable.super_xiucai_pentagram_one
            })
            // INVISIBLE keeps the line's space, so row heights stay equal; with 4 items, only
            // position 3 hides it.
            holder.itemView.bottomLine.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
            holder.itemView.gradeTv.text = "到达${gradeLevel}级"
            // Re-set on every bind so a recycled view reports the current item's taskId and
            // status, not a previous one; it fires for every status.
            holder.itemView.withdrawProgressTv.setOnClickListener {
                callback.onWithdraw(taskId, status)
            }
        }
    }

}
