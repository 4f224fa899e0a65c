/*
 * Shows a reward-progress dialog for the user list passed in its arguments, and records show and
 * close stats by reward status. newInstance stores the Parcelable bean in the arguments bundle,
 * and onViewCreated reads it back. It then sets up the reward button through a lazily built
 * controller, feeds the progress bar, and gives each of two vertical scrollers a ScrollerView that
 * builds its rows. Scrolling starts in onResume and stops in onStop. Tapping close or the reward
 * frame dismisses the dialog and then either calls onDismissListener or opens the withdraw screen.
 */
package com.daltedex.smartdialer.hundredyuan.dialog

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.ClickUtils
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.common.utils.AnimateUtils
import com.daltedex.smartdialer.hundredyuan.assist.HundredRewardBtnController
import com.daltedex.smartdialer.hundredyuan.assist.OnHundredDialogDismissListener
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserInfo
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserList
import com.daltedex.smartdialer.hundredyuan.view.HundredYuanYellowProgressView
import com.daltedex.smartdialer.hundredyuan.view.VerticalScroller
import com.game.baseutil.withdraw.WithdrawActivity
import com.tool.matrix_talentedme.R

class HundredYuanProgressDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {

        const val KEY_HUNDRED_YUAN_USER_LIST = "KEY_HUNDRED_YUAN_USER_LIST"

        /**
         * The bean goes into the arguments bundle rather than a field so the fragment framework
         * restores it when it recreates the dialog; onViewCreated reads it back from there.
         */
        fun newInstance(bean: HundredYuanUserList): HundredYuanProgressDialog = HundredYuanProgressDialog().apply {
            val bundle = Bundle()
            bundle.putParcelable(KEY_HUNDRED_YUAN_USER_LIST, bean)
            arguments = bundle
        }
    }

    private var hundredYuanUserBean: HundredYuanUserList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_hundred_yuan_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hundredYuanUserBean = arguments?.getParcelable(KEY_HUNDRED_YUAN_USER_LIST)

        // Only statuses 0 and 2 are recorded; any other value, or a null bean, logs nothing.
        // onClick uses the same status-to-label mapping for the close event.
        when (hundredYuanUserBean?.rewardStatus) {
            0 ->
                StatRec.record("100redpacket_act", "hundred_red_packet_withdraw_dialog_show",
                        Pair("status", "more_red_packet"))
            2 ->
                StatRec.record("100redpacket_act", "hundred_red_packet_withdraw_dialog_show",
                        Pair("status", "to_withdraw"))
        }

        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.rewardView).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.rewardView).startAnimation(AnimateUtils.animationScale())
        hundredYuanUserBean?.run {
            // This is the first access to the lazy rewardBtnController, and that controller calls
            // requireView, so it must not be touched before the view exists.
            rewardBtnController.updateYellowRewardBtnStatus(rewardStatus)
            //进度条上数据
            requireView().findViewById<HundredYuanYellowProgressView>(R.id.prograssBar)
                    .updateData(hundredYuanProgress(), coinNum ?: 0L)

            val list = activityUsers
            // With no users or only one user, both scrollers are hidden and the rest of the setup
            // is skipped. The progress bar and reward button above are still configured.
            if (list.isNullOrEmpty() || activityUsers!!.size < 2) {
                requireView().findViewById<VerticalScroller>(R.id.scrollerView1).visibility = View.INVISIBLE
                requireView().findViewById<VerticalScroller>(R.id.scrollerView2).visibility = View.INVISIBLE
                return
            }
            //滚动相关数据
            requireView().findViewById<VerticalScroller>(R.id.scrollerView1).setViews(ScrollerView(requireView().findViewById<VerticalScroller>(R.id.scrollerView1).context, list!!))
            // Both scrollers share the same list, each with an adapter built on its own view's
            // context. The second also passes 1 as an extra setViews argument.
            requireView().findViewById<VerticalScroller>(R.id.scrollerView2).setViews(ScrollerView(requireView().findViewById<VerticalScroller>(R.id.scrollerView2).context, list!!), 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // startPlay runs on both scrollers even when they were hidden early and never given views.
        requireView().findViewById<VerticalScroller>(R.id.scrollerView1).startPlay()
        requireView().findViewById<VerticalScroller>(R.id.scrollerView2).startPlay()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<VerticalScroller>(R.id.scrollerView1).stopPlay()
        requireView().findViewById<VerticalScroller>(R.id.scrollerView2).stopPlay()
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any branch runs, so one tap cannot dismiss twice or
        // fire the reward action twice.
        if (ClickUtils.isFastClick()) {
            return
        }
        // Each branch matches v against a view looked up again at click time, so only the close
        // icon and reward frame trigger actions.
        when (v) {
            requireView().findViewById<ImageView>(R.id.closeIv) -> {
                when (hundredYuanUserBean?.rewardStatus) {
                    0 ->
                        StatRec.record("100redpacket_act", "hundred_red_packet_withdraw_dialog_close",
                                Pair("status", "more_red_packet"))
                    2 ->
                        StatRec.record("100redpacket_act", "hundred_red_packet_withdraw_dialog_close",
                                Pair("status", "to_withdraw"))
                }
                // dismissAllowingStateLoss lets the dismiss go through even after the host state
                // is saved. The listener is told only after the dismiss is requested.
                dismissAllowingStateLoss()
                onDismissListener?.onClickClose()
            }
            requireView().findViewById<FrameLayout>(R.id.rewardView) -> {
                // A missing bean means there is no status to act on, so the tap is ignored.
                if (hundredYuanUserBean == null) {
                    return
                }
                // The controller picks onReward or toWithdraw from the status. The
                // "withdraw_pop_btn" string is the source label handed to it.
                rewardBtnController.rewardBtnClick(hundredYuanUserBean!!.rewardStatus, "withdraw_pop_btn",
                        object : HundredRewardBtnController.OnRewardClickListener {
                            override fun onReward() {
                                dismissAllowingStateLoss()
                                onDismissListener?.onClickReward()
                            }

                            override fun toWithdraw() {
                                StatRec.record("100redpacket_act", "hundred_red_packet_withdraw_click",
                                        Pair("source", "withdraw_dialog"))
                                dismissAllowingStateLoss()
                                // The activity is resolved from the reward frame's context so the
                                // withdraw screen starts from the host activity after the dialog
                                // is dismissed.
                                WithdrawActivity.startWithAutoOpen(ContextUtil.findActivity(requireView().findViewById<FrameLayout>(R.id.rewardView).context), true)
                            }
                        })
            }
        }
    }

    /**
     * Built once, on first use, from the reward frame and its text view. Because it calls
     * requireView, it throws if first touched when no view exists.
     */
    private val rewardBtnController: HundredRewardBtnController by lazy {
        HundredRewardBtnController(requireView().findViewById<FrameLayout>(R.id.rewardView).context,
                requireView().findViewById(R.id.rewardView), requireView().findViewById<TextView>(R.id.rewardTv))
    }

    /**
     * Adapter that builds scroller rows from the shared user list. A null entry shows empty text
     * and a default avatar.
     */
    class ScrollerView(val context: Context, val list: List<HundredYuanUserInfo?>) : VerticalScroller.IGetViews {
        override fun getNowView(index: Int): View? {
            if (list.isEmpty()) {
                return null
            }
            // Once the host activity is no longer alive, no row is inflated and null is returned.
            if (!ContextUtil.activityIsAlive(context)) {
                return null
            }
            val nowView = LayoutInflater.from(context).inflate(R.layout.view_hundred_dialog_scroller, null)
            // An empty string stands in when the entry or its notice text is null.
            nowView.findViewById<TextView>(R.id.content_tv)?.text = list[index]?.getNotifyContent() ?: ""
            nowView.findViewById<ImageView>(R.id.avatar_iv)?.let {
                ImageLoader.get()
                        .url(list[index]?.avatar)
                        .placeholder(R.drawable.icon_default_head)
                        .error(R.drawable.icon_default_head)
                        .show(it)
            }
            return nowView
        }

        override fun getNextView(index: Int): VerticalScroller.ViewStruct? {
            if (list.isEmpty()) {
                return null
            }
            if (!ContextUtil.activityIsAlive(context)) {
                return null
            }
            val nextView = LayoutInflater.from(context).inflate(R.layout.view_hundred_dialog_scroller, null)
            // The index wraps to the start. For example, with 3 users and index 2, nextIndex
            // becomes 3, which equals the size, so it resets to 0.
            var nextIndex = index + 1
            if (nextIndex == list.size) {
                nextIndex = 0
            }
            nextView.findViewById<TextView>(R.id.content_tv)?.text = list[nextIndex]?.getNotifyContent() ?: ""
            nextView.findViewById<ImageView>(R.id.avatar_iv)?.let {
                ImageLoader.get()
                        .url(list[nextIndex]?.avatar)
                        .placeholder(R.drawable.icon_default_head)
                        .error(R.drawable.icon_default_head)
                        .show(it)
            }
            // The wrapped index is returned with the view so the caller receives the position it
            // came from.
            return VerticalScroller.ViewStruct(nextView, nextIndex)
        }
    }

    /**
     * Assigned by the caller after creation. When it is null, close and reward taps only dismiss
     * the dialog.
     */
    var onDismissListener: OnHundredDialogDismissListener? = null
}
