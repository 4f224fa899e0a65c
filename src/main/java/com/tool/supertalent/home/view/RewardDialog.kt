/*
 * Dialog announcing a claimed reward amount. The show event is recorded in onCreate with
 * sourceFrom. setSourceFrom must therefore be called before the dialog is first shown, or the
 * event carries an empty source.
 */
package com.tool.supertalent.home.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.core.util.Pair
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R

/**
 * A claimed reward: the amount (fen) added to the cash.
 */
class RewardDialog(context: Context, private val amount: Int) : Dialog(context) {

    private var sourceFrom = ""

    fun setSourceFrom(source: String) {
        sourceFrom = source
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_dialog_reward)
        // An amount of 250 shows +2.5.
        findViewById<TextView>(R.id.rewardAmountTv).text = "+${amount / 100f}元"
        findViewById<TextView>(R.id.rewardOkTv).setOnClickListener { dismiss() }
        CommonStatRecorder.recordEvent("path_task", "reward_dialog_show", Pair("source_from", sourceFrom))
    }
}
