/*
 * Negates the game_record_RecommendNewGameView preference on click, then labels the button with
 * the key name and 开 when the reread value is true, or 关 otherwise.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendNewGameViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_RecommendNewGameView", !PrefUtil.getKeyBoolean("game_record_RecommendNewGameView", true))
        button.text = "RecommendNewGameView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendNewGameView", true)) "开" else "关"
    }
}
