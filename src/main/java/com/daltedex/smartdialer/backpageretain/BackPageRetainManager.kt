/*
 * Decides whether the home screen should offer an exit dialog, and shows it. The gate needs both
 * the ad switch and the remote flag to be on. showExitDialog always ends in the callback's
 * normalOperate().
 */
package com.daltedex.smartdialer.backpageretain

import android.app.Activity
import android.content.Context
import com.daltedex.dialer.base.framework.thread.OnNext
import com.daltedex.smartdialer.utils.AdGateUtil
import com.daltedex.smartdialer.utils.EzalterUtil
import rx.subscriptions.CompositeSubscription

/**
 * Keeps a leaving user on the home screen with a retain dialog. It is an experiment
 * ("back_page_retain", off by default) and needs ads open. The tree holds no retain dialog of
 * its own, so each variant falls back to the screen's normal exit dialog.
 */
object BackPageRetainManager {

    @JvmStatic
    fun needShowExitDialog(): Boolean {
        // isAdOpen() is checked first, so the experiment value is read only when ads are open.
        return AdGateUtil.isAdOpen() && EzalterUtil.getBoolValue("back_page_retain", false)
    }

    @JvmStatic
    fun fetchUserInfo(context: Context?, subscription: CompositeSubscription?, show: Boolean, source: String, onNext: OnNext?) {
        onNext?.onNext()
    }

    @JvmStatic
    fun showExitDialog(activity: Activity, subscription: CompositeSubscription?, source: String, callback: IShowDialogCallback) {
        // fetchUserInfo runs its OnNext at once. So showVideoDialog() runs synchronously, and
        // normalOperate() is then called on the callback it returns, which is the same callback
        // unless a subclass returns another.
        fetchUserInfo(activity, subscription, true, source, OnNext { callback.showVideoDialog().normalOperate() })
    }

    /**
     * What a retain dialog asks of the screen behind it; each show method hands back the callback
     * for that dialog.
     */
    abstract class IShowDialogCallback {
        /**
         * Each show method returns this by default, so calls can chain, and a screen overrides
         * only the steps it needs.
         */
        open fun showNcProgressDialog(): IShowDialogCallback = this
        open fun showNcRedpacketDialog(): IShowDialogCallback = this
        open fun showVideoDialog(): IShowDialogCallback = this
        open fun close() {}
        open fun refreshPage() {}
        open fun normalOperate() {}
    }

    object NagaRewardVideoAdManager {
        /** The retain dialog's reward video is played through the ad layer when it shows. */
        @JvmStatic
        fun requestNagaRewardAd(activity: Activity, adId: Int) {
        }
    }
}
