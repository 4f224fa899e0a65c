/*
 * Text view that styles itself in code as a reward entry. bind sets the amount text and remembers
 * the source that tags the click event. A click records that event, then calls the listener if one
 * is set.
 */
package com.tool.supertalent.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.Pair
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.task.bean.TaskListResp.TaskItem

/**
 * The lucky red packet floating on the task tab; a tap asks for it (onLuckRewardAction).
 */
class LuckRewardPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface OnLuckRewardListener {
        fun onLuckRewardAction()
    }

    private var listener: OnLuckRewardListener? = null
    private var source = ""

    init {
        setBackgroundResource(R.drawable.super_withdraw_limit_new_bg)
        // The Long literal converts to opaque white as an Int.
        setTextColor(0xFFFFFFFF.toInt())
        // Padding is in raw pixels, not dp.
        setPadding(24, 24, 24, 24)
        setOnClickListener {
            CommonStatRecorder.recordEvent("path_random_reward", "random_reward_entry_click", Pair("source_from", source))
            listener?.onLuckRewardAction()
        }
    }

    fun bind(item: TaskItem, source: String) {
        this.source = source
        // amount is in hundredths: 288 shows 2.88.
        text = "幸运红包\n${item.amount / 100f}元"
    }

    fun setOnLuckRewardListener(listener: OnLuckRewardListener) {
        this.listener = listener
    }
}
