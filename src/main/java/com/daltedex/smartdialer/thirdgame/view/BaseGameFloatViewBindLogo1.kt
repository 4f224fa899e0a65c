/*
 * Handles a logo click by toggling the outer float view, then notifying its optional
 * anyClickListener.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.view.View

internal class BaseGameFloatViewBindLogo1(private val outer: BaseGameFloatView) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.toggle()
        outer.anyClickListener?.doAnyClick(v)
    }
}
