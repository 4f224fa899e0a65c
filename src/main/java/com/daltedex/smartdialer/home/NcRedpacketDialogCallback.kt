/*
 * Retention-dialog callback for the red-packet dialog. Closing sends the app's task to the
 * background after 300 ms on the container, and a refresh request posts an event telling the
 * benefit tab to reload.
 */
package com.daltedex.smartdialer.home

import android.widget.FrameLayout
import com.daltedex.dialer.base.RxBus
import com.daltedex.smartdialer.backpageretain.BackPageRetainManager
import com.daltedex.smartdialer.gamecenter.model.BenefitTabNeedRefreshEvent
import com.tool.matrix_talentedme.R

class NcRedpacketDialogCallback(private val homeActivity: HomeActivity) : BackPageRetainManager.IShowDialogCallback() {
    override fun close() {
        val rootLayout: FrameLayout? = homeActivity.findViewById<FrameLayout>(R.id.fragmentReplace)
        rootLayout?.postDelayed({
            homeActivity.mFirstBackTime = 0
            homeActivity.moveTaskToBack(true)
        }, 300)
    }

    override fun refreshPage() {
        RxBus.getIns().post(BenefitTabNeedRefreshEvent())
    }

}
