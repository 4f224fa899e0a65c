/*
 * requestUpgrade compares the current time with the stored last request time plus the interval.
 * Inside the interval it tells the listener at once and schedules a recheck for the interval's
 * end. Otherwise it sends an asynchronous OkHttp call whose callback gets the send time.
 * requestUpgrade and startTiming share the main-looper timer and the recheck Runnable, and both
 * remove it before acting, so at most one recheck is pending.
 */
package com.daltedex.ezdist

import android.os.Handler
import android.os.Looper
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.ezdist.model.UpgradeResponseDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import okhttp3.Request

/**
 * The upgrade check's request (ezdist/upgrade/check on the app's server), at most once per
 * KEY_FREQUENCY hours: a check within that time ends at once. mMainHandler is set by the screen that
 * shows an offered upgrade (what = 0, obj = UpgradeDataBean).
 */
object UpgradeHttpClient {

    const val PATH = "ezdist/upgrade/check"

    @JvmField
    var mMainHandler: Handler? = null

    private val timer = Handler(Looper.getMainLooper())
    private val recheck = Runnable { requestUpgrade() }

    @JvmStatic
    fun requestUpgrade() {
        timer.removeCallbacks(recheck)
        if (System.currentTimeMillis() < nextRequestTime()) {
            EzUpgradeClient.mListener?.showDialog()
            startTiming()
            return
        }
        val request = Request.Builder().url(NetHandler.baseUrl() + PATH + "?session_id=" + getSessionId()).build()
        NetHandler.client().newCall(request).enqueue(RequestUpgradeCallback(System.currentTimeMillis()))
    }

    private fun nextRequestTime(): Long {
        val last = SPUtil.getInstance().getLong("KEY_LAST_REQUEST_TIME", 0L)
        // With no stored time, the next check is due at once. A last request at t ms with the
        // default 8 hours gives t + 28,800,000 ms.
        return if (last == 0L) 0L else last + SPUtil.getInstance().getInt("KEY_FREQUENCY", 8) * 3_600_000L
    }

    /** Checks again when the current interval is over (a frequency of 0 or less: no next check). */
    @JvmStatic
    fun startTiming() {
        timer.removeCallbacks(recheck)
        if (SPUtil.getInstance().getInt("KEY_FREQUENCY", 8) <= 0) return
        // maxOf keeps the delay at zero once the due time has already passed, so the recheck then
        // runs on the next loop.
        timer.postDelayed(recheck, maxOf(0L, nextRequestTime() - System.currentTimeMillis()))
    }

    @JvmStatic
    fun recordSuccess(timeConsuming: Long, data: UpgradeResponseDataBean) {
        UpgradeUsageRecorder.record(hashMapOf(
                "session_id" to getSessionId(),
                "stage" to "request_success",
                "time_consuming" to timeConsuming,
                "code" to data.code
        ))
    }
}
