/*
 * Toggles the game_record_CouponCenter boolean preference on each click and shows the stored
 * result on the given button; an absent key reads as true.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class CouponCenterToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_CouponCenter", !PrefUtil.getKeyBoolean("game_record_CouponCenter", true))
        button.text = "CouponCenter:" + if (PrefUtil.getKeyBoolean("game_record_CouponCenter", true)) "开" else "关"
    }
}
