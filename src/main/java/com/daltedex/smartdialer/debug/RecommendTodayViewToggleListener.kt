/*
 * Switches game_record_RecommendTodayView on each click, so two clicks restore its prior value,
 * and the button text shows the current state as 开 or 关.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendTodayViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_RecommendTodayView", !PrefUtil.getKeyBoolean("game_record_RecommendTodayView", true))
        button.text = "RecommendTodayView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendTodayView", true)) "开" else "关"
    }
}
