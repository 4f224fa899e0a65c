/*
 * Inverts game_record_GameLibrary on each click and writes "GameLibrary:" plus 开 or 关 to the held
 * button, based on the value read back.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class GameLibraryToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        PrefUtil.setKey("game_record_GameLibrary", !PrefUtil.getKeyBoolean("game_record_GameLibrary", true))
        button.text = "GameLibrary:" + if (PrefUtil.getKeyBoolean("game_record_GameLibrary", true)) "开" else "关"
    }
}
