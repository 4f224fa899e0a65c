/*
 * Dialog offering the level's daily cash reward. onCreate fills the amount and level texts. The go
 * button records a click tagged with source, calls onLeftClick, then dismisses; the close button
 * calls onCloseClick, then dismisses.
 */
package com.tool.supertalent.grade.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.core.util.Pair
import com.game.baseutil.DialogOnClickListener
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R

/**
 * The daily reward of the user's level; its button leads to answering (onLeftClick).
 */
class DailyRewardDialog(
    context: Context,
    private val level: Int,
    private val amount: Int,
    private val source: String,
    private val listener: DialogOnClickListener
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_dialog_daily_reward)
        // amount is divided by 100 as a float, so 150 shows 1.5 and 100 shows 1.0.
        findViewById<TextView>(R.id.dailyRewardAmountTv).text = "${amount / 100f}元"
        findViewById<TextView>(R.id.dailyRewardLevelTv).text = "${level}级每日可领，答题升级奖励更多"
        findViewById<TextView>(R.id.dailyRewardGoTv).setOnClickListener {
            CommonStatRecorder.recordEvent("path_cash_reward", "cash_reward_dialog_click", Pair("source_from", source))
            // The listener runs before dismiss, while the dialog is still showing.
            listener.onLeftClick()
            dismiss()
        }
        findViewById<TextView>(R.id.dailyRewardCloseTv).setOnClickListener {
            listener.onCloseClick()
            dismiss()
        }
    }
}
