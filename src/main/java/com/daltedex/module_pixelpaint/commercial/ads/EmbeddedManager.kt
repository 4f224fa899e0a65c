/*
 * Keeps a persisted flag that says whether embedded content may be clicked, and it reads as true
 * until the server answers. Both network calls return at once unless the account is logged in, and
 * they run on the IO scheduler. On a non-null result they overwrite the flag with clickEnable on
 * the main thread. Errors only print a stack trace and leave the flag unchanged.
 */
package com.daltedex.module_pixelpaint.commercial.ads

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.commercial.ads.retrofit.AdsService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object EmbeddedManager {

    private const val KEY_EMBEDDED_CLICKABLE = "key_embedded_is_clickable"

    fun isEmbeddedClickable(): Boolean {
        return PrefUtil.getKeyBoolean(KEY_EMBEDDED_CLICKABLE, true)
    }

    fun setEmbeddedClickable(value: Boolean) {
        PrefUtil.setKey(KEY_EMBEDDED_CLICKABLE, value)
    }

    fun checkClickableStatus() {
        if (!AccountUtil.isLogged()) return
        NetHandler.createService(AdsService::class.java)
            .getEmbeddedClickable(AccountUtil.getAuthToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> response?.result?.let { result -> setEmbeddedClickable(result.clickEnable) } }, { it.printStackTrace() })
    }

    /**
     * Reporting a feed click also refreshes the clickable flag, because the response has the same
     * shape.
     */
    fun postFeedsClickData(body: Map<String, Any>) {
        if (!AccountUtil.isLogged()) return

        NetHandler.createService(AdsService::class.java)
            .postFeedsClick(AccountUtil.getAuthToken(), "default", body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> response?.result?.let { result -> setEmbeddedClickable(result.clickEnable) } }, { it.printStackTrace() })
    }

}
