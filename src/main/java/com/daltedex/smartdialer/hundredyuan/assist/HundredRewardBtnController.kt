/*
 * Drives a reward button from an integer status in the range 0 to 4, the same codes used for both
 * its look and its click handling. updateYellowRewardBtnStatus and updateRedRewardBtnStatus only
 * choose a colour set and pass it to updateRewardBtnStatus. That method sets the background, text,
 * colour and icon, then starts or stops the animation. rewardBtnClick maps a tap to the listener
 * or a toast. The optional finger guide stays shown until the first status-0 tap stores
 * key_show_guide as false.
 */
package com.daltedex.smartdialer.hundredyuan.assist

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.smartdialer.common.utils.AnimateUtils
import com.game.idiomhero.util.ViewAnimationHelper
import com.tool.matrix_talentedme.R

import org.jetbrains.anko.textColor

/**
 * 领取更多红包按钮控制类
 */
class HundredRewardBtnController(context: Context, rewardView: View, rewardTv: TextView, fingerView: View? = null) {
    /**
     * Kept public and used for the expired toast. fingerView is a var, while the other views stay
     * fixed for the controller's life.
     */
    val context = context
    private val rewardView = rewardView
    private val rewardTv = rewardTv
    private var fingerView = fingerView

    fun updateYellowRewardBtnStatus(rewardStatus: Int) {
        updateRewardBtnStatus(
            rewardStatus,
            R.drawable.hundred_yuan_btn_yellow,
            R.drawable.hundred_yuan_btn_white,
            R.color.hundred_yuan_btn_red,
            R.color.hundred_yuan_btn_grey,
            R.drawable.hundred_yuan_ad_red
        )
    }

    fun updateRedRewardBtnStatus(rewardStatus: Int) {
        updateRewardBtnStatus(
            rewardStatus,
            R.drawable.hundred_yuan_btn_red,
            R.drawable.hundred_yuan_btn_grey,
            R.color.hundred_yuan_btn_white,
            R.color.hundred_yuan_btn_white,
            R.drawable.hundred_yuan_ad_white
        )
    }

    /**
     * Only status 0 sets an ad icon; statuses 1 to 4 clear the compound drawables, so an icon left
     * over from status 0 is removed when the status changes. A status outside 0 to 4 leaves the
     * look unchanged but still falls to the else branch below, which stops the animation and hides
     * the finger.
     */
    private fun updateRewardBtnStatus(
        rewardStatus: Int,
        normalBg: Int,
        disableBg: Int,
        normalTextColor: Int,
        disableTextColor: Int,
        normalAdIcon: Int
    ) {
        when (rewardStatus) {
            // 可看广告领红包
            0 -> {
                rewardView.setBackgroundResource(normalBg)
                rewardTv.text = "领更多红包"
                rewardTv.textColor = ContextCompat.getColor(rewardTv.context, normalTextColor)
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size here; a drawable without bounds would not show.
                val drawable = ContextCompat.getDrawable(rewardTv.context, normalAdIcon)?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                rewardTv.setCompoundDrawables(null, null, drawable, null)
            }
            // 今日次数已用完
            1 -> {
                // The event is recorded each time status 1 is applied, not once per display; the
                // same holds for status 3 below.
                StatRec.record("100redpacket_act", "hundred_red_packet_tomorrow_again_show")
                rewardView.setBackgroundResource(disableBg)
                rewardTv.text = "明日再来"
                rewardTv.textColor = ContextCompat.getColor(rewardTv.context, disableTextColor)
                rewardTv.setCompoundDrawables(null, null, null, null)
            }
            // 可提现
            2 -> {
                rewardView.setBackgroundResource(normalBg)
                rewardTv.text = "去提现"
                rewardTv.textColor = ContextCompat.getColor(rewardTv.context, normalTextColor)
                rewardTv.setCompoundDrawables(null, null, null, null)
            }
            // 本轮未达成
            3 -> {
                StatRec.record("100redpacket_act", "hundred_red_packet_next_again_show")
                rewardView.setBackgroundResource(disableBg)
                rewardTv.text = "很遗憾，下次再来"
                rewardTv.textColor = ContextCompat.getColor(rewardTv.context, disableTextColor)
                rewardTv.setCompoundDrawables(null, null, null, null)
            }
            // 活动已过期
            4 -> {
                rewardView.setBackgroundResource(disableBg)
                rewardTv.text = "活动已过期"
                rewardTv.textColor = ContextCompat.getColor(rewardTv.context, disableTextColor)
                rewardTv.setCompoundDrawables(null, null, null, null)
            }
        }
        when (rewardStatus) {
            0 -> {
                // With the pref unset, the guide is shown. If no fingerView was given in that
                // case, the button gets no scale animation at all.
                if (UserPref.getKeyBoolean("key_show_guide", true)) {
                    fingerView?.let { rv->
                        ViewAnimationHelper.startGuideAnimation(rv, rv.context)
                    }
                } else {
                    rewardView.startAnimation(AnimateUtils.animationScale())
                    fingerView?.visibility = View.GONE
                }
            }
            2 -> {
                rewardView.startAnimation(AnimateUtils.animationScale())
                fingerView?.visibility = View.GONE
            }
            else -> {
                rewardView.clearAnimation()
                fingerView?.visibility = View.GONE
            }
        }
    }

    fun rewardBtnClick(rewardStatus: Int, sourceFrom: String, listener: OnRewardClickListener) {
        when (rewardStatus) {
            0 -> {
                StatRec.record("100redpacket_act", "more_red_packet", Pair("page", sourceFrom))
                // Only the first tap while the finger is visible hides it, stores the pref as
                // false and starts the scale, so later status-0 updates take the scaling branch.
                // onReward is still called on every status-0 tap.
                fingerView?.let { rv ->
                    if (rv.visibility == View.VISIBLE) {
                        fingerView?.visibility = View.GONE
                        UserPref.setKey("key_show_guide", false)
                        rewardView.startAnimation(AnimateUtils.animationScale())
                    }
                }
                listener.onReward()
            }
            // Statuses 1 and 3 ignore taps. Statuses 1, 3 and 4 never reach the listener.
            1 -> {

            }
            2 -> listener.toWithdraw()
            3 -> {

            }
            4 -> {
                ToastUtil.showToast(context, "活动已过期，下次再来吧~")
            }
        }
    }

    fun destroy() {
        ViewAnimationHelper.release()
    }

    interface OnRewardClickListener {
        /**
         * 去播放广告
         */
        fun onReward()

        /**
         * 去提现
         */
        fun toWithdraw()
    }
}
