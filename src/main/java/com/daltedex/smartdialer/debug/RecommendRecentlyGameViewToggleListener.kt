/*
 * Click toggle for game_record_RecommendRecentlyGameView that uses the same key and the same
 * default of true for the read, the write and the label read, so the three stay in step.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendRecentlyGameViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_RecommendRecentlyGameView", !PrefUtil.getKeyBoolean("game_record_RecommendRecentlyGameView", true))
        button.text = "RecommendRecentlyGameView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendRecentlyGameView", true)) "开" else "关"
    }
}
