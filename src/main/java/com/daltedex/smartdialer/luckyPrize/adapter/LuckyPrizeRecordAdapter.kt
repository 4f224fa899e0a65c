/*
 * Binds each RecordDetail row of a lucky-prize record list: phase, formatted award, draw time,
 * circular avatar and nickname. The rest of the row depends on the record type set through
 * setRecordType. The "my record" type shows the bet count and a withdraw button whose text,
 * colour, background and enabled state follow winStatus. Any other type hides both and shows a win
 * label when isWin matches WIN_STATUS_SUCCESS. Both status fields are compared against enum
 * ordinals, so the order of the WinStatus and WithdrawStatus constants decides how each row looks.
 */
package com.daltedex.smartdialer.luckyPrize.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.smartdialer.framework.widget.funny.FunnyButton
import com.daltedex.smartdialer.luckyPrize.model.WinStatus
import com.daltedex.smartdialer.luckyPrize.model.WithdrawStatus
import com.daltedex.smartdialer.luckyPrize.model.beans.RecordDetail
import com.daltedex.smartdialer.utils.GlideCircleTransform
import com.game.idiomhero.utils.MoneyUtil
import com.tool.matrix_talentedme.R

class LuckyPrizeRecordAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_lucky_prize_record) :
    BaseQuickAdapter<RecordDetail, BaseViewHolder>(layoutResId) {
    /**
     * Starts as the win-record layout; any value other than TYPE_MY_RECORD also takes the
     * win-record branch in convert.
     */
    private var mCurRecordType = TYPE_WIN_RECORD

    companion object {
        const val TYPE_WIN_RECORD = "win_record"
        const val TYPE_MY_RECORD = "my_record"
    }

    interface OnClickWithdrawListener {
        fun clickWithdraw(item: RecordDetail)
    }

    /**
     * A null item returns early, so the recycled holder keeps whatever the previous row bound into
     * it.
     */
    override fun convert(helper: BaseViewHolder, item: RecordDetail?) {
        if (item == null) return
        helper.getView<TextView>(R.id.tvPhase).text = "第${item.phase}期"
        // The award goes through MoneyUtil.formatAmount before the currency suffix is appended.
        helper.getView<TextView>(R.id.tvReward).text = MoneyUtil.formatAmount(item.award) + "元"
        helper.getView<TextView>(R.id.tvTime).text = "开奖时间：${item.dateTime}"
        // 头像
        Glide.with(BaseUtil.getAppContext()).load(item.avatarUrl)
            .transform(GlideCircleTransform()).error(R.drawable.icon_lucky_prize_avatar_default)
            .into(helper.getView<ImageView>(R.id.ivAvatar))
        helper.getView<TextView>(R.id.tvNickName).text = item.nickName

        // The branch is chosen by the adapter-wide type, so every row in the list uses the same
        // layout variant.
        when (mCurRecordType) {
            TYPE_MY_RECORD -> {
                val tvNum = helper.getView<TextView>(com.tool.supertalent.R.id.tvNum)
                tvNum.text = "我的投注数：" + item.count
                tvNum.visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.tvWinLabel).visibility = View.GONE
                val funnyActionBtn = helper.getView<FunnyButton>(R.id.funnyActionBtn)
                // Ordinal 1 (CAN_WITHDRAW) and ordinal 4 (WITHDRAW_FAIL) both offer withdrawal, so
                // a failed withdrawal can be retried.
                if (item.winStatus == WithdrawStatus.WITHDRAW_STATUS_CAN_WITHDRAW.ordinal || item.winStatus == WithdrawStatus.WITHDRAW_STATUS_WITHDRAW_FAIL.ordinal) {
                    funnyActionBtn.setText("立即提现")
                    funnyActionBtn.setTextColor(Color.parseColor("#FFFFFF"))
                    funnyActionBtn.setResource(R.drawable.bg_video_prize_withdraw_btn)
                    // The listener is read when the click happens, so one set after binding still
                    // fires; with no listener the click does nothing.
                    funnyActionBtn.setOnClickListener { mClickWithdrawListener?.clickWithdraw(item) }
                    // Re-enabling is needed because holders are recycled, and one disabled by an
                    // earlier row would otherwise stay disabled.
                    funnyActionBtn.isEnabled = true
                } else if (item.winStatus == WithdrawStatus.WITHDRAW_STATUS_WITHDRAW_ING.ordinal) {
                    funnyActionBtn.setText("提现中")
                    funnyActionBtn.setTextColor(Color.parseColor("#E6FFFFFF"))
                    funnyActionBtn.setResource(R.drawable.bg_video_prize_unwithdraw_btn)
                    funnyActionBtn.setEnabled(false)
                } else if (item.winStatus == WithdrawStatus.WITHDRAW_STATUS_WITHDRAW_SUCCESS.ordinal) {
                    funnyActionBtn.setText("已提现")
                    funnyActionBtn.setTextColor(Color.parseColor("#E6FFFFFF"))
                    funnyActionBtn.setResource(R.drawable.bg_video_prize_disable_btn)
                    funnyActionBtn.setEnabled(false)
                } else {
                    funnyActionBtn.setText("未中奖")
                    funnyActionBtn.setTextColor(Color.parseColor("#E6FFFFFF"))
                    funnyActionBtn.setResource(R.drawable.bg_video_prize_disable_btn)
                    funnyActionBtn.setEnabled(false)
                }
                funnyActionBtn.visibility = View.VISIBLE
            }
            else -> {
                helper.getView<TextView>(com.tool.supertalent.R.id.tvNum).visibility = View.GONE
                // Only isWin equal to 1 (WIN_STATUS_SUCCESS) shows the label, and every other
                // value hides it.
                helper.getView<ImageView>(R.id.tvWinLabel).visibility = if (item.isWin == WinStatus.WIN_STATUS_SUCCESS.ordinal) View.VISIBLE else View.GONE
                helper.getView<FunnyButton>(R.id.funnyActionBtn).visibility = View.GONE
            }
        }
    }

    private var mClickWithdrawListener: OnClickWithdrawListener? = null

    /**
     * This only stores the type, so rows that are already bound change only when they are bound
     * again.
     */
    fun setRecordType(type: String) {
        mCurRecordType = type
    }

    fun setClickWithdraw(listener: OnClickWithdrawListener) {
        mClickWithdrawListener = listener
    }
}
