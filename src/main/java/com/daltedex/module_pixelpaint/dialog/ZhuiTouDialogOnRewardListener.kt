/*
 * Declares a single no-argument callback, onReward, for reporting a reward.
 */
package com.daltedex.module_pixelpaint.dialog

interface ZhuiTouDialogOnRewardListener {
    fun onReward()
}
