/*
 * Holds one WithdrawNavigator, built once, and hands the same object to every getNavigator call.
 */
package com.tool.supertalent.utils.navigator

import android.content.Intent
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.common.Constants
import com.game.baseutil.withdraw.WithdrawActivity
import com.tool.supertalent.config.WithdrawNavigator

/** The quiz's way to the app's withdraw page (com.game.baseutil.withdraw.WithdrawActivity). */
object WithdrawNavigatorProvider {

    private val navigator = object : WithdrawNavigator {
        override fun openWithDrawActivity() {
            val context = BaseUtil.getAppContext()
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start the page from it.
            context.startActivity(Intent(context, WithdrawActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        // Reads the stored flag under Constants.KEY_ZHUITOU_AD_OPEN, which is false when it was
        // never set.
        override fun isZhiTouOpen(): Boolean = PrefUtil.getKeyBoolean(Constants.KEY_ZHUITOU_AD_OPEN, false)
    }

    @JvmStatic
    fun getNavigator(): WithdrawNavigator? = navigator
}
