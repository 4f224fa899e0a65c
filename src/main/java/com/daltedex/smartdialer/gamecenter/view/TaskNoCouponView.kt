/*
 * Shows one coupon-center task row that opens NcActivity, on a looping Lottie background. bind
 * hides the divider on the last row and wires up the action button. A tap logs a click. With a
 * network it opens NcActivity and flags the hosting CouponCenterActivity for refresh; without one
 * it shows a toast. The animation load and the show event run on every bind, even when either bean
 * is null.
 */
package com.daltedex.smartdialer.gamecenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.smartdialer.nc.NcActivity
import com.daltedex.smartdialer.usage.StatRecorder
import com.daltedex.dialer.base.baseutil.net.NetworkUtil
import com.game.baseutil.withdraw.CouponCenterActivity
import com.game.baseutil.withdraw.model.CouponCenterDataBean
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean
import com.game.idiomhero.util.LottieHelper
import com.tool.matrix_talentedme.R

class TaskNoCouponView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context!!, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_task_no_coupon, this)
    }

    fun bind(info: CouponCenterDataBean?, taskInfoBean: CouponCenterTaskInfoBean?, position: Int) {
        if (info != null && taskInfoBean != null) {
            // position is zero-based, so with 3 tasks only position 2 hides the divider.
            if (position == info.taskList.size - 1) {
                findViewById<View>(R.id.divider).visibility = View.GONE
            }
            // The click listener is attached only when both beans are non-null. The network is
            // checked when the user taps, not when the row is bound.
            findViewById<TextView>(R.id.tv_action)?.setOnClickListener {
                StatRecorder.recordEvent("path_ticket_page", "nc_entry_click")
                if (NetworkUtil.isNetworkAvailable()) {
                    NcActivity.start(context)
                    setNeedRefresh()
                } else {
                    ToastUtil.showMessage(context, "网络异常，请刷新后重试~")
                }
            }
        }

        // Runs whatever values bind receives.
        findViewById<LottieAnimationView>(R.id.lottie_bg)?.let {
            LottieHelper.loadAnimation(
                it,
                "lottie_animations/naga_task_item_bg_json", true
            )
        }
        // Logged on every bind call, so binding the row again records a second show.
        StatRecorder.recordEvent("path_ticket_page", "nc_entry_show")
    }

    // Lets the hosting coupon center refresh its data when the user comes back
    internal fun setNeedRefresh() {
        (context as? CouponCenterActivity)?.setNeedRefresh(true)
    }
}
