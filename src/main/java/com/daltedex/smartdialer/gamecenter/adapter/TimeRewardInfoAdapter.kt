/*
 * Binds each time-window reward item to a list row: the reward type picks the icon and amount
 * text, and the status sets the action button's label, enabled state and opacity. A tap on the
 * action button goes to a stat touch listener. Its preHandle decides, per item, whether onSuc
 * runs, and onSuc hands the view, tag and item to the listener field. Whatever
 * compositeSubscription holds when a row binds is passed to that row's touch listener.
 */
package com.daltedex.smartdialer.gamecenter.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.util.NetworkUtil
import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.smartdialer.gamecenter.model.TimeRewardModel
import com.game.idiomhero.util.CoinNumFormatter
import com.tool.matrix_talentedme.R
import rx.subscriptions.CompositeSubscription

class TimeRewardInfoAdapter : BaseQuickAdapter<TimeRewardModel.DataBean, BaseViewHolder>(R.layout.item_time_reward_template) {
    var compositeSubscription: CompositeSubscription? = null
    /**
     * Receives the tapped view, the tag given to onSuc and the row's item; taps are dropped
     * silently while it is null.
     */
    var listener: ((View, Int, TimeRewardModel.DataBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: TimeRewardModel.DataBean) {
        val tvTitle = helper.getView<TextView>(com.tool.supertalent.R.id.tvTitle)
        val ivTitleIcon = helper.getView<ImageView>(com.tool.supertalent.R.id.ivTitleIcon)
        val tvReward = helper.getView<TextView>(R.id.tvReward)
        val tvAction = helper.getView<TextView>(com.tool.supertalent.R.id.tvAction)
        val ivActionIcon = helper.getView<ImageView>(R.id.ivActionIcon)

        tvTitle.text = item.timeFrame
        // Any rewardType other than "coin" gets the coupon icon and a plain count, e.g. num 3
        // gives "+3枚".
        if (item.rewardType == "coin") {
            ivTitleIcon.setImageResource(R.drawable.ic_dialog_time_reward_cash)
            tvReward.text = "+" + CoinNumFormatter.formatCoin(item.num.toDouble()) + "元"
        } else {
            ivTitleIcon.setImageResource(R.drawable.ic_dialog_time_reward_coupon)
            tvReward.text = "+" + item.num + "枚"
        }
        // Alpha and icon visibility are reset first because rows are recycled, so a row bound
        // earlier as pending (alpha 0.6) or as a coupon (icon shown) would otherwise keep that
        // look.
        tvAction.alpha = 1f
        ivActionIcon.visibility = View.GONE
        // Statuses 3 and 2 disable the button with their own labels, status 1 enables claiming,
        // and every other status stays enabled but dimmed to 0.6.
        if (item.status == 3 || item.status == 2) {
            tvAction.isEnabled = false
            tvAction.text = if (item.status == 3) "已超时" else "已领取"
        } else if (item.status == 1) {
            tvAction.isEnabled = true
            if (item.rewardType == "coin") {
                tvAction.text = "领取"
                ivActionIcon.visibility = View.GONE
            } else {
                tvAction.text = "领取  "
                ivActionIcon.visibility = View.VISIBLE
            }
        } else {
            tvAction.isEnabled = true
            tvAction.alpha = 0.6f
            tvAction.text = "待领取"
        }
        // A new listener is set on each bind and replaces the previous one, so the callbacks
        // always capture the item now shown in the row.
        tvAction.setOnTouchListener(OnStatTouchListener.newInstance(2000, tvAction
                .context, object : CouponStatCallback() {
            override fun onSuc(view: View, tag: Int) {
                listener?.invoke(view, tag, item)
            }

            // Only status 1 can go on, so dimmed pending rows react to touch with nothing. When
            // offline, a toast is shown and the tap stops. A coupon returns true and leaves the
            // rest to the stat listener. Any other type calls onSuc itself with tag 0 and returns
            // false.
            override fun preHandle(view: View): Boolean {
                return if (item.status == 1) {
                    if (!NetworkUtil.isConnected(mContext)) {
                        ToastUtil.showToast(mContext, "网络异常，请稍候重试")
                        false
                    } else if (item.rewardType == "coupon") {
                        true
                    } else {
                        // Non-coupon rewards are claimed right away
                        onSuc(view, 0)
                        false
                    }
                } else {
                    false
                }
            }
        }, compositeSubscription))
    }

    companion object {
        const val TAG = "Adapter"
    }
}
