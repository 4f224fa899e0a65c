/*
 * Shows a full-screen reward dialog built from a HundredYuanReward passed through the fragment
 * arguments. In onViewCreated it reads that reward, fills in the amounts, the remaining count, the
 * progress bar and the button state, and starts the button and icon animations. Taps go to
 * onClick. Close records a stat, dismisses the dialog and notifies onDismissListener. The reward
 * button hands off to rewardBtnController, whose callbacks either report the reward or open the
 * withdraw page. Reward taps do nothing until onViewCreated has set hundredYuanReward.
 */
package com.daltedex.smartdialer.hundredyuan.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import com.daltedex.dialer.base.ClickUtils
import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.common.utils.AnimateUtils
import com.daltedex.smartdialer.hundredyuan.assist.HundredRewardBtnController
import com.daltedex.smartdialer.hundredyuan.assist.OnHundredDialogDismissListener
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanReward
import com.game.baseutil.withdraw.WithdrawActivity
import com.tool.matrix_talentedme.R
import kotlinx.android.synthetic.main.dialog_hundred_yuan_reward.*

class HundredYuanRewardDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        const val KEY_HUNDRED_YUAN_REWARD = "KEY_HUNDRED_YUAN_REWARD"

        /**
         * The reward goes into the arguments bundle rather than a field, so the framework restores
         * it with the fragment and onViewCreated can read it back under the same key.
         */
        fun newInstance(bean: HundredYuanReward): HundredYuanRewardDialog {
            return HundredYuanRewardDialog().apply {
                val b = Bundle()
                b.putParcelable(KEY_HUNDRED_YUAN_REWARD, bean)
                arguments = b
            }
        }
    }

    // The window is stretched to match the parent in both directions, so the layout covers the
    // whole screen.
    override fun setLayout(window: Window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_hundred_yuan_reward, container, false)

    // Lazy because the controller wraps views from the inflated layout, so it must first be
    // touched after the view exists, which here is in onViewCreated or a click.
    private val rewardBtnController by lazy {
        HundredRewardBtnController(rewardView.context, rewardView, rewardTv)
    }



    override fun onClick(v: View?) {
        // Taps that ClickUtils.isFastClick flags are dropped before either branch runs.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v) {
            closeIv -> {
                StatRec.record(
                    "100redpacket_act",
                    "hundred_red_packet_get_dialog_close"
                )
                // The state-loss variant lets the dismiss go through even if the host state was
                // already saved, and it happens before the listener is told.
                dismissAllowingStateLoss()
                onDismissListener?.onClickClose()
            }

            rewardView -> {
                // If the arguments carried no reward, tapping the reward button does nothing.
                hundredYuanReward?.let { reward ->
                    rewardBtnController.rewardBtnClick(reward.rewardStatus, "get_pop_btn", object : HundredRewardBtnController.OnRewardClickListener {
                        // This path dismisses the dialog and tells the listener a reward was
                        // taken.
                        override fun onReward() {
                            dismissAllowingStateLoss()
                            onDismissListener?.onClickReward()
                        }

                        override fun toWithdraw() {
                            // 跳转到提现页面
                            dismissAllowingStateLoss()
                            // Opens the withdraw page with the view's context resolved to its
                            // activity; unlike the other paths, this one does not call
                            // onDismissListener.
                            WithdrawActivity.startWithAutoOpen(ContextUtil.findActivity(rewardView.context), true)
                        }
                    })
                }

            }
        }
    }

    // Set by the caller; when it is null, both buttons still dismiss the dialog but report to no
    // one.
    var onDismissListener: OnHundredDialogDismissListener? = null
    // Stays null until onViewCreated reads the arguments, which is what the null check in onClick
    // relies on.
    private var hundredYuanReward: HundredYuanReward? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatRec.record(
            "100redpacket_act",
            "hundred_red_packet_get_dialog_show"
        )
        // 关闭按钮
        closeIv.setOnClickListener(this)
        // 领取金币按钮
        rewardView.setOnClickListener(this)

        // 领取金币红包动画
        rewardView.startAnimation(AnimateUtils.animationScale())
        // 领取金币红包icon背景旋转动画
        val packetIconRotationAnim =
            ObjectAnimator.ofFloat(f0RedPacketIconBg, "rotation", 0f, 360f).apply {
                // One full turn every 2800 ms at a constant speed, repeated without end while the
                // view is shown.
                duration = 2800
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
        packetIconRotationAnim.start()

        hundredYuanReward = arguments?.getParcelable(KEY_HUNDRED_YUAN_REWARD)

        // 红包金额
        hundredYuanReward?.let { reward ->
            currentRewardTv.text = reward.rewardCash()
            cashTv.text = reward.totalCash()

            // 今日剩余可领红包个数
            currentLeftCountTv.text = "今日还有" + reward.currentLeftCount + "个红包可领"

            // The second argument is passed as true here.
            progressView.updateData(reward.hundredYuanProgress(), true)

            // 更新按钮状态
            rewardBtnController.updateRedRewardBtnStatus(reward.rewardStatus)
        }

        // 拉取通知状态，展示成功时打点
        notifyView.fetch(Callback<Boolean?> { result ->
            if (result == true) {
                // The notify stat is recorded only when the fetch callback reports exactly true;
                // false or null records nothing.
                StatRec.record("100redpacket_act",
                    "hundred_red_packet_notify", Pair("source", "get_pop_show"))
            }
        }, 300L)
    }
}
