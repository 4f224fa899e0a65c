/*
 * Handles a click by calling the outer view's finishActivity, then notifying its optional
 * anyClickListener.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.view.View

internal class BaseGameFloatViewBindRight2(private val outer: BaseGameFloatView) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.finishActivity()
        outer.anyClickListener?.doAnyClick(v)
    }
}
