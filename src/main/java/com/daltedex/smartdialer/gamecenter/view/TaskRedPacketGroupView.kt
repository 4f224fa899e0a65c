/*
 * Shows one coupon-center task row that opens ConversationActivity with the "withdrawTask"
 * argument. When both beans are present, bind hides the divider on the last row and fills the
 * title, subtitle and coupon tag from taskInfoBean. It also wires the action button. A tap logs a
 * click. With a network it opens the conversation and flags the hosting CouponCenterActivity for
 * refresh; otherwise it shows a toast. The show event is logged on every bind.
 */
package com.daltedex.smartdialer.gamecenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.smartdialer.chatreward.view.ConversationActivity
import com.daltedex.smartdialer.usage.StatRecorder
import com.daltedex.dialer.base.baseutil.net.NetworkUtil
import com.game.baseutil.withdraw.CouponCenterActivity
import com.game.baseutil.withdraw.model.CouponCenterDataBean
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean
import com.tool.matrix_talentedme.R

class TaskRedPacketGroupView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context!!, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_task_redpacket_group, this)
    }

    fun bind(info: CouponCenterDataBean?, taskInfoBean: CouponCenterTaskInfoBean?, position: Int) {
        if (info != null && taskInfoBean != null) {
            // position is zero-based: with 4 tasks only position 3 hides the divider.
            if (position == info.taskList.size - 1) {
                findViewById<View>(R.id.divider)?.isVisible = false
            }
            // The network is checked when the user taps, not when the row is bound.
            findViewById<TextView>(R.id.tv_action)?.setOnClickListener {
                StatRecorder.recordEvent("path_ticket_page", "redpacket_entry_click")
                if (NetworkUtil.isNetworkAvailable()) {
                    ConversationActivity.start(context, "withdrawTask")
                    setNeedRefresh()
                } else {
                    ToastUtil.showMessage(context, "网络异常，请刷新后重试~")
                }
            }
            // With the "%s" format, a null title or subTitle would show as the text "null" instead
            // of throwing.
            findViewById<TextView>(R.id.tv_title).text = String.format("%s", taskInfoBean.title)
            findViewById<TextView>(R.id.tv_title_sub).text = String.format("%s", taskInfoBean.subTitle)
            // %d needs an integer value, so couponNum 12 is shown as "12+".
            findViewById<TextView>(R.id.tv_tag).text = String.format("%d+", taskInfoBean.couponNum)
        }
        // Logged even when either bean is null, when nothing else was bound.
        StatRecorder.recordEvent("path_ticket_page", "redpacket_entry_show")
    }

    // Lets the hosting coupon center refresh its data when the user comes back
    internal fun setNeedRefresh() {
        (context as? CouponCenterActivity)?.setNeedRefresh(true)
    }
}
