/*
 * Click handler that negates game_record_DeliveryGameView through PrefUtil; this class sets the
 * button text only after a click, from a second read of the key.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class DeliveryGameViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_DeliveryGameView", !PrefUtil.getKeyBoolean("game_record_DeliveryGameView", true))
        button.text = "DeliveryGameView:" + if (PrefUtil.getKeyBoolean("game_record_DeliveryGameView", true)) "开" else "关"
    }
}
