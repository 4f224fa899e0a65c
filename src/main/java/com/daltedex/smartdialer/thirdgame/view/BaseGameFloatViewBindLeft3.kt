/*
 * Handles a click by calling the outer view's gotoWithdrawActivity, then notifying its optional
 * anyClickListener.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.view.View

internal class BaseGameFloatViewBindLeft3(private val outer: BaseGameFloatView) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.gotoWithdrawActivity()
        outer.anyClickListener?.doAnyClick(v)
    }
}
