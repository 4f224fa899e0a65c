/*
 * Retention-dialog callback for the video dialog. Closing sends the app's task to the background
 * after 300 ms, refreshing posts a coupon update with 0, and the normal path falls back to the
 * activity's plain exit dialog.
 */
package com.daltedex.smartdialer.home

import android.widget.FrameLayout
import com.daltedex.dialer.base.RxBus
import com.daltedex.smartdialer.backpageretain.BackPageRetainManager
import com.daltedex.smartdialer.gamecenter.view.delegate.CouponUpdateEvent
import com.tool.matrix_talentedme.R

class VideoDialogCallback(private val homeActivity: HomeActivity) : BackPageRetainManager.IShowDialogCallback() {
    override fun close() {
        val rootLayout: FrameLayout? = homeActivity.findViewById<FrameLayout>(R.id.fragmentReplace)
        rootLayout?.postDelayed({
            homeActivity.mFirstBackTime = 0
            homeActivity.moveTaskToBack(true)
        }, 300)
    }

    override fun refreshPage() {
        RxBus.getIns().post(CouponUpdateEvent(0))
    }

    override fun normalOperate() {
        homeActivity.showNormalExitDialog()
    }

}
