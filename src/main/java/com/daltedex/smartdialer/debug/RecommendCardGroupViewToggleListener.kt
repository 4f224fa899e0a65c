/*
 * Flips game_record_RecommendCardGroupView between true and false on each click; because an unset
 * key defaults to true, the first click stores false and the label shows 关.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendCardGroupViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_RecommendCardGroupView", !PrefUtil.getKeyBoolean("game_record_RecommendCardGroupView", true))
        button.text = "RecommendCardGroupView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendCardGroupView", true)) "开" else "关"
    }
}
