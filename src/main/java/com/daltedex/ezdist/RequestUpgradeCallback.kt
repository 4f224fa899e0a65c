/*
 * Handles the reply to the upgrade check request and decides whether the upgrade dialog should be
 * shown. A failed call, a non-200 status, a non-zero business code or a parse error each store a
 * frequency of 8 and show the listener's default dialog. A good reply stores the server's
 * frequency and either hands the rule data to the main-thread handler or shows the default dialog.
 * Both callbacks then store the last request time and restart the timer in UpgradeHttpClient.
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.model.UpgradeResponseDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.enableShowDialogForLimit
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * requestTime is the clock time in milliseconds when the request started; each callback subtracts
 * it from the current time to get the reported duration.
 */
class RequestUpgradeCallback(val requestTime: Long) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // For example, a request started at 1000 that fails at 1350 is recorded with
        // time_consuming 350.
        val requestConsumingTime = System.currentTimeMillis() - requestTime
        UpgradeUsageRecorder.record(hashMapOf<String, Any>(
                "session_id" to getSessionId(),
                "stage" to "request_failed",
                "time_consuming" to requestConsumingTime,
                "error_msg" to e.toString()
        ))
        upgradeLog("UpgradeHttpClient", "requestUpgrade---接口返回失败，Exception: $e")
        e.printStackTrace()

        // The request time is stored before startTiming is called, so that the timer runs from
        // this failure.
        SPUtil.getInstance().putLong("KEY_LAST_REQUEST_TIME", System.currentTimeMillis())
        SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
        UpgradeHttpClient.startTiming()
        EzUpgradeClient.mListener?.showDialog()
    }

    override fun onResponse(call: Call, response: Response) {
        val responseCode = response.code()
        val requestConsumingTime = System.currentTimeMillis() - requestTime
        if (responseCode == 200) {
            // A missing body becomes an empty string rather than null before it is logged and
            // parsed.
            val responseMsg = response.body()?.string() ?: ""
            upgradeLog("UpgradeHttpClient", "requestUpgrade---接口返回成功，response: $responseMsg")
            try {
                val responseData: UpgradeResponseDataBean = gson().fromJson(responseMsg, UpgradeResponseDataBean::class.java)
                // Success is recorded as soon as parsing works, before the business code is
                // checked, so a reply with a non-zero code still counts as a successful request.
                UpgradeHttpClient.recordSuccess(requestConsumingTime, responseData)
                when (responseData.code) {
                    0 -> {
                        // 接口返回正常
                        val upgradeInfoData = responseData.upgrade_info
                        // When upgrade_info is null, no frequency is stored and no dialog is
                        // shown; only the request time and the timer restart below run.
                        if (upgradeInfoData != null) {
                            if (upgradeInfoData.frequency == null) {
                                SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
                            } else {
                                // This branch runs only when frequency is non-null, so the
                                // fallback of 0 never applies.
                                SPUtil.getInstance().putInt("KEY_FREQUENCY", upgradeInfoData.frequency ?: 0)
                            }

                            val data: UpgradeDataBean? = upgradeInfoData.data
                            data?.let {
                                // A missing rule_id is checked as -1 and a missing dialog_type as
                                // 1.
                                if (enableShowDialogForLimit(data.rule_id
                                                ?: -1, data.dialog_type ?: 1)) {
                                    // 通知主线程数据回来了，去处理逻辑-展示弹框
                                    upgradeLog("UpgradeHttpClient", "requestUpgrade---规则 = ${data.rule_id} 没有达到展示次数的上限，可以展示弹窗")
                                    // The message carries what = 0 and the rule data as obj. If
                                    // mMainHandler is null, nothing is sent and no default dialog
                                    // is shown either.
                                    UpgradeHttpClient.mMainHandler?.obtainMessage()?.run {
                                        this.what = 0
                                        this.obj = data
                                        UpgradeHttpClient.mMainHandler?.sendMessage(this)
                                    }
                                } else {
                                    upgradeLog("UpgradeHttpClient", "requestUpgrade---规则 = ${data.rule_id} 已经达到展示次数的上限，不展示弹窗")
                                    EzUpgradeClient.mListener?.showDialog()
                                }
                            } ?: run {
                                // 当接口返回空信息时，展示默认弹窗
                                EzUpgradeClient.mListener?.showDialog()
                            }
                        }
                    }
                    else -> {
                        // 接口返回异常，默认测试8次
                        SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
                        EzUpgradeClient.mListener?.showDialog()
                    }
                }
            } catch (e: Exception) {
                // Besides JSON errors, this also catches anything thrown by recordSuccess, the
                // handler post or the listener. It records both a usage event and the exception.
                UpgradeUsageRecorder.record(hashMapOf<String, Any>(
                        "session_id" to getSessionId(),
                        "stage" to "request_failed",
                        "time_consuming" to requestConsumingTime,
                        "error_msg" to e.toString()
                ))
                upgradeLog("UpgradeHttpClient", "requestUpgrade---接口返回数据解析异常，response: $e")
                e.printStackTrace()
                // 数据解析异常，默认测试8次
                SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
                UpgradeUsageRecorder.recordException("UpgradeHttpClient", "requestUpgrade-onResponse", e)
                EzUpgradeClient.mListener?.showDialog()
            }
        } else {
            upgradeLog("UpgradeHttpClient", "requestUpgrade---接口返回失败，response: $responseCode")
            // 接口返回错误码，默认测试8次
            SPUtil.getInstance().putInt("KEY_FREQUENCY", 8)
            // Unlike the other failure records, this one also carries the HTTP status as
            // error_code.
            UpgradeUsageRecorder.record(hashMapOf<String, Any>(
                    "session_id" to getSessionId(),
                    "stage" to "request_failed",
                    "time_consuming" to requestConsumingTime,
                    "error_msg" to response.message(),
                    "error_code" to responseCode
            ))
            EzUpgradeClient.mListener?.showDialog()
        }
        // This runs after every branch above, including the catch, so each response restarts the
        // timer from now.
        SPUtil.getInstance().putLong("KEY_LAST_REQUEST_TIME", System.currentTimeMillis())
        // 再开始计时器
        UpgradeHttpClient.startTiming()
    }
}
