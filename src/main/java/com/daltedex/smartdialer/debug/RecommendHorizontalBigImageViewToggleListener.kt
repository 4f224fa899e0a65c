/*
 * Toggles game_record_RecommendHorizontalBigImageView in PrefUtil on each click and mirrors the
 * new value on the button.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendHorizontalBigImageViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_RecommendHorizontalBigImageView", !PrefUtil.getKeyBoolean("game_record_RecommendHorizontalBigImageView", true))
        // Reads the key again after writing, so the label shows what PrefUtil returns rather than
        // the locally negated value.
        button.text = "RecommendHorizontalBigImageView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendHorizontalBigImageView", true)) "开" else "关"
    }
}
