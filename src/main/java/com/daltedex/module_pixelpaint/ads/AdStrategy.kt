/*
 * Buffers ad load errors in memory and, when either of two thresholds is crossed, sends the whole
 * batch to the server and applies the ad strategy it returns. saveAdErrorInfo is the entry point:
 * it builds an AdInfo, lets dealTouTiaoAdCount update the daily counter for SSP 107, appends the
 * record, then checks the SSP 107 limit before the overall list size. The counter, its timestamp
 * and the pending list are shared object state with no synchronization, and uploadAdErrorInfo
 * empties the list before its request is sent.
 */
package com.daltedex.module_pixelpaint.ads

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.module_pixelpaint.bean.WatchVideoStrategy
import com.daltedex.module_pixelpaint.data.UploadAdInfoRecord
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService
import com.daltedex.module_pixelpaint.util.DateUtils
import com.eldedor.android.mediation.sdk.MediationManager
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

object AdStrategy {
    const val TAG = "AdStrategy"
    /**
     * 头条SSP
     */
    private var touTiaoAdErrorCount: Int = 0
    /**
     * Time of the last counted SSP 107 error; 0 means nothing has been counted since the last
     * reset, and it also skips the day-change check.
     */
    private var lastTimestamp: Long = 0
    /**
     * Errors from every SSP waiting for upload; only uploadAdErrorInfo empties it.
     */
    private val allAdErrorInfoList = mutableListOf<UploadAdInfoRecord.AdInfo>()

    /**
     * 统计错误信息（TU、广告位、SSPID、错误码、错误信息）
     * 1. 如果头条错误次数超过上限，更新平台拦截状态，上传全部错误信息
     * 2. 如果错误总数超过上传数量，上传全部错误信息
     */
    fun saveAdErrorInfo(tu: Int, placement: String, sspId: Int, errorCode: Int, msg: String) {
        val errorInfo = UploadAdInfoRecord.AdInfo()
        errorInfo.adTu = tu.toString()
        errorInfo.adPlacementId = placement
        errorInfo.adSspId = sspId
        errorInfo.adErrorCode = errorCode.toString()
        errorInfo.adErrorMsg = msg

        // Only SSP 107 errors can move the counter; errors from other SSPs are just queued.
        if (sspId == 107) {
            dealTouTiaoAdCount(sspId, errorCode, msg, errorInfo)
        }
        // The record is queued even when dealTouTiaoAdCount returned early because 107 is already
        // forbidden.
        allAdErrorInfoList.add(errorInfo)
        // The comparison is strictly greater, so with a limit of 30 the 31st counted error
        // triggers. This branch is checked first, so a single upload covers the case where both
        // thresholds are crossed.
        if (touTiaoAdErrorCount > AdUtils.getAdErrorLimitCount()) {
            // Blocks SSP 107 in mediation and persists the forbidden flag, so later 107 errors
            // take the early return in dealTouTiaoAdCount and no longer count.
            MediationManager.getInstance().updatePlatformInterceptState(107, true)
            AdUtils.setForbiddenForPlatform(107, true)
            TLog.d(TAG, "startUploadInfo start, toutiao count > 30, touTiaoAdErrorCount = $touTiaoAdErrorCount, allAdErrorInfoList = ${allAdErrorInfoList.size}")
            // The counter is reset before the upload, so the next counted error starts again from
            // one.
            clearToutiaoErrorCount()
            uploadAdErrorInfo(allAdErrorInfoList, true)
        } else if (allAdErrorInfoList.size > AdUtils.getErrorUploadCount()) {
            TLog.d(TAG, "startUploadInfo start, all list > 500, touTiaoAdErrorCount = $touTiaoAdErrorCount, allAdErrorInfoList = ${allAdErrorInfoList.size}")
            uploadAdErrorInfo(allAdErrorInfoList, false)
        }
    }

    /**
     * An error counts toward the SSP 107 limit only when the platform is not yet forbidden, the
     * code is 20001 and the message contains 模拟器. A day change since the last counted error resets
     * the count first, so the limit applies per calendar day.
     */
    private fun dealTouTiaoAdCount(sspId: Int, errorCode: Int, errorMsg: String, errorInfo: UploadAdInfoRecord.AdInfo) {
        if (AdUtils.isForbiddenForPlatform(sspId)) {
            TLog.d(TAG, "$sspId is forbidden, upload to usage，AdInfo = $errorInfo")
            AdUtils.recordAdForbidError("toutiao_forbid_error")
            return
        }
        // Example: the last counted error was at 23:50 yesterday and a new one arrives at 00:10
        // today, so the counter and timestamp return to 0 before this error is judged.
        if (lastTimestamp > 0 && !DateUtils.isSameDay(lastTimestamp, System.currentTimeMillis())) {
            TLog.d(TAG, "diff day, clear platform error count")
            clearToutiaoErrorCount()
        }
        /**
         * 头条的错误码：20001，且错误信息包含“模拟器”时计数
         */
        if (errorCode == 20001 && errorMsg.contains("模拟器")) {
            touTiaoAdErrorCount++
            lastTimestamp = System.currentTimeMillis()
        }
    }

    /**
     * The shared list is copied into a new list and cleared before the request, so errors saved
     * while the call is in flight start a new batch. needForbidden tells the server whether the
     * 107 limit caused this upload.
     */
    private fun uploadAdErrorInfo(adErrorList: MutableList<UploadAdInfoRecord.AdInfo>, needForbidden: Boolean) {
        if (adErrorList.isEmpty()) {
            TLog.d(TAG, "uploadAdErrorInfo adErrorList is null, return")
            return
        }
        val uploadList = mutableListOf<UploadAdInfoRecord.AdInfo>()
        uploadList.addAll(adErrorList)
        adErrorList.clear()

        TLog.d(TAG, "uploadAdErrorInfo errorList = ${uploadList.size}, touTiaoAdErrorCount = $touTiaoAdErrorCount, allAdErrorInfoList = ${allAdErrorInfoList.size}")
        // The request runs on the background network executor and the result arrives on the main
        // thread; a failed request is ignored and its records are not queued again.
        NetHandler.createService(GameCenterService::class.java)
                .uploadAdInfo(AccountUtil.getAuthToken(), UploadAdInfoRecord.newInstance(uploadList, needForbidden))
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<WatchVideoStrategy>>() {
                    override fun onNext(watchVideoStrategyBaseResponse: BaseResponse<WatchVideoStrategy>?) {
                        // Only resultCode 2000 with a non-null result updates the SSP strategy;
                        // any other response is dropped.
                        if (watchVideoStrategyBaseResponse != null && watchVideoStrategyBaseResponse.resultCode == 2000
                                && watchVideoStrategyBaseResponse.result != null) {
                            AdUtils.uploadSSPStrategy(watchVideoStrategyBaseResponse.result)
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })

    }

    /**
     * Public, so callers can reset the counter; it leaves the pending error list as it is.
     */
    fun clearToutiaoErrorCount() {
        touTiaoAdErrorCount = 0
        lastTimestamp = 0
    }

}
