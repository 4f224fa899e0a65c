/*
 * Shows a full-screen dialog for a reached reward, with the user's own avatar and nickname read
 * from ChatPrefsManager. It takes no arguments, plays the same pulsing button animation and
 * endless icon rotation as the reward dialog, and records a stat when shown. Both buttons dismiss
 * the dialog and then report to onDismissListener. Only the close button records a stat.
 */
package com.daltedex.smartdialer.hundredyuan.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.daltedex.dialer.base.ClickUtils
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.smartdialer.chatreward.ChatPrefsManager
import com.daltedex.smartdialer.common.utils.AnimateUtils
import com.daltedex.smartdialer.common.utils.loadAvatarCorner
import com.daltedex.smartdialer.hundredyuan.assist.OnHundredDialogDismissListener
import com.tool.matrix_talentedme.R
import kotlinx.android.synthetic.main.dialog_hundred_yuan_withdraw.*

class HundredYuanWithdrawDialog : BaseDialogFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_hundred_yuan_withdraw, container, false)

    companion object {
        // No arguments are needed, because everything shown comes from ChatPrefsManager when the
        // view is created.
        fun newInstance(): HundredYuanWithdrawDialog {
            return HundredYuanWithdrawDialog()
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps flagged by ClickUtils are ignored before either branch runs.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v) {
            closeIv -> {
                StatRec.record(
                    "100redpacket_act",
                    "hundred_red_packet_reward_reach_dialog_close"
                )
                dismissAllowingStateLoss()
                onDismissListener?.onClickClose()
            }

            rewardView -> {
                // No stat is recorded on this path; control simply returns to the caller through
                // onClickReward.
                dismissAllowingStateLoss()
                onDismissListener?.onClickReward()
            }
        }
    }

    // It may stay null, in which case the buttons only dismiss the dialog.
    var onDismissListener: OnHundredDialogDismissListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatRec.record(
            "100redpacket_act",
            "hundred_red_packet_reward_reach_dialog_show"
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
                // One full turn takes 2800 ms with linear timing and repeats forever.
                duration = 2800
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
        packetIconRotationAnim.start()

        // Passes 0 as the corner argument for the avatar load.
        avatarIv.loadAvatarCorner(ChatPrefsManager.getSelfAvatar(), 0)
        nickTv.text = ChatPrefsManager.getSelfNickName()
    }
}
