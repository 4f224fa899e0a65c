/*
 * Each click inverts the stored game_record_BenefitGamePlay flag, treating an unset key as true,
 * then reads it back to label the button 开 for true or 关 for false.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class BenefitGamePlayToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_BenefitGamePlay", !PrefUtil.getKeyBoolean("game_record_BenefitGamePlay", true))
        button.text = "BenefitGamePlay:" + if (PrefUtil.getKeyBoolean("game_record_BenefitGamePlay", true)) "开" else "关"
    }
}
