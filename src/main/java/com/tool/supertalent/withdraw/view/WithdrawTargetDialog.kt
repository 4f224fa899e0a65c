/*
 * Shows the withdraw progress from WithdrawSettings and reports the user's choice through a
 * Callback2 exactly once. The go button records a stat event and yields onResult(true); any other
 * dismissal, whether by the close button or otherwise, yields onDone.
 */
package com.tool.supertalent.withdraw.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.core.util.Pair
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.common.Callback2
import com.tool.supertalent.withdraw.model.WithdrawSettings

/**
 * After a finished withdraw task: the progress gained; "去提现" answers true, closing answers done.
 */
class WithdrawTargetDialog(
    context: Context,
    private val settings: WithdrawSettings,
    private val source: String,
    private val callback: Callback2<Boolean>
) : Dialog(context) {

    /**
     * Set before dismiss() in the go handler, because the dismiss listener fires for that dismiss
     * too and must not also call onDone.
     */
    private var resultGiven = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_dialog_withdraw_target)
        // The limit is divided by 100f, so a limit of 150 shows as 1.5 and a limit of 100 as 1.0.
        findViewById<TextView>(R.id.withdrawTargetDescTv).text =
            "提现进度+${settings.rate}%，已完成${settings.count}次，最低${settings.limit / 100f}元可提现"
        findViewById<TextView>(R.id.withdrawTargetGoTv).setOnClickListener {
            CommonStatRecorder.recordEvent("path_withdraw", "withdraw_target_click", Pair("source", source))
            resultGiven = true
            dismiss()
            callback.onResult(true)
        }
        findViewById<TextView>(R.id.withdrawTargetCloseTv).setOnClickListener { dismiss() }
        setOnDismissListener {
            if (!resultGiven) callback.onDone()
        }
    }
}
