/*
 * Fetches the app's startup configuration and caches it in initAppData for the rest of the app.
 * init() starts the request only while hasInit is false. The subscriber runs on the main thread
 * and accepts a response only when resultCode is 2000 and result is non-null; it then syncs server
 * time, registers diversion ids and ad sources, and sets hasInit. Errors are dropped, so hasInit
 * stays false and a later init() call retries. The getters fall back to fixed defaults until data
 * arrives.
 */
package com.daltedex.smartdialer.init

import com.daltedex.business.bbase
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.ezalter.EzalterClient
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import com.daltedex.smartdialer.utils.ServerTimeHelper

import java.util.ArrayList

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

object InitApp {
    /**
     * Set only after an accepted response; a failed or rejected fetch leaves it false.
     */
    var hasInit: Boolean = false
    @JvmField var initAppData: InitAppData? = null

    @JvmStatic fun init() {
        if (!hasInit) {
            fetchInitData()
        }
    }

    @JvmStatic private fun fetchInitData() {
        NetHandler.createService(GameCenterService::class.java).appInit(AccountUtil.getAuthToken(), "bd_basic_6741_1001_tm")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<InitAppData>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {}

                    override fun onNext(response: BaseResponse<InitAppData>?) {
                        // Any other result code, or a missing body, leaves initAppData and hasInit
                        // untouched.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            val timestamp = response.timestamp
                            // The timestamp passes through toInt() before being widened back to
                            // Long for the server clock.
                            ServerTimeHelper.setServerTime(ValueOf.toLong(timestamp.toInt()))
                            initAppData = response.result
                            // Each register call skips its list when that list is null.
                            initAppData?.let {
                                registerEz(it)
                                registerReward(it)
                                registerFullscreen(it)
                                registerEmbedded(it)
                                if (it.tabDefault == "recommend") {
                                    PrefUtil.setKey("default_tab_is_recommend", true)
                                }
                            }
                            hasInit = true
                        }
                    }
                })
    }

    /**
     * Returns 16 until an accepted response supplies initBeanAmount.
     */
    @JvmStatic fun defaultBeanAmount() = initAppData?.initBeanAmount ?: 16

    // Tab index: recommend = 0, welfare (default) = 1, user_center = 2
    @JvmStatic fun defaultTab() = when(initAppData?.tabDefault ?: "welfare") {
        "recommend" -> 0; "user_center" -> 2; else -> 1
    }

    /**
     * The public overloads take raw lists, so callers can register ids without an InitAppData; the
     * private overloads below do the same from a fetched response.
     */
    @JvmStatic fun registerEz(ezDivs: ArrayList<String>?) {
        EzalterClient.getInstance().triggerDiversion(ezDivs)
    }

    @JvmStatic private fun registerEz(initAppData: InitAppData) {
        EzalterClient.getInstance().triggerDiversion(initAppData.ezDivs)
    }

    @JvmStatic fun registerReward(rewardTus: ArrayList<Int>?) {
        rewardTus?.forEach { bbase.carrack().mediationManager.createIncentiveSource(it) }
    }

    @JvmStatic private fun registerReward(initAppData: InitAppData) {
        initAppData.rewardTus?.forEach { bbase.carrack().mediationManager.createIncentiveSource(it) }
    }

    @JvmStatic fun registerFullscreen(fullscreenTus: ArrayList<Int>?) {
        fullscreenTus?.forEach { bbase.carrack().mediationManager.createPopupSource(it) }
    }

    @JvmStatic private fun registerFullscreen(initAppData: InitAppData) {
        initAppData.fullscreenTus?.forEach { bbase.carrack().mediationManager.createPopupSource(it) }
    }

    @JvmStatic private fun registerEmbedded(initAppData: InitAppData) {
        initAppData.embeddedTus?.forEach { bbase.carrack().mediationManager.createEmbeddedSource(it, 1) }
    }
}
