/*
 * Binds leaderboard rows of HundredYuanUserInfo into the hundred_yuan_rank_normal layout and
 * treats the row at adapter position 0 as the current user. That first row gets the highlight
 * colour, the avatar decoration, the description view, a capped rank label and a fixed name. Every
 * other row shows its own rank and name in the normal colour. Each row's background depends on its
 * position, so the list draws as one card with separate top, middle and bottom pieces.
 */
package com.daltedex.smartdialer.hundredyuan.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserInfo
import com.game.idiomhero.util.CoinNumFormatter
import com.game.theme.ThemeLog
import com.tool.matrix_talentedme.R

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class HundredYuanPacketAdapter : BaseQuickAdapter<HundredYuanUserInfo, BaseViewHolder>(R.layout.hundred_yuan_rank_normal) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: HundredYuanUserInfo?) {
        if (item == null) return
        val position = helper.bindingAdapterPosition
        val isMySelf = position == 0
        val meColor = R.color.hundred_yuan_rank_me
        helper.getView<TextView>(R.id.tvRank)?.textColor =
            ContextCompat.getColor(mContext, if (isMySelf) meColor else R.color.hundred_yuan_rank_normal)
        helper.getView<ImageView>(R.id.ivAvatarDecor)?.visibility = if (isMySelf) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.tvDesc)?.visibility = if (isMySelf) View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tvCoin)?.textColor =
            ContextCompat.getColor(mContext, if (isMySelf) meColor else R.color.hundred_yuan_rank_normal)
        // For the user's own row, a rankIndex below 0 or above 9 shows "10+". Otherwise the
        // zero-based index is shown one-based, so rankIndex 0 gives "1" and 9 gives "10".
        helper.getView<TextView>(R.id.tvRank)?.text = if (isMySelf && (item.rankIndex < 0 || item.rankIndex > 9)) "10+" else (item.rankIndex + 1).toString()
        helper.getView<TextView>(R.id.tvName)?.text = if (isMySelf) "我自己" else (item.name ?: "")
        // A null coinNum is formatted as 0.0, and the unit 元 is appended after formatting.
        helper.getView<TextView>(R.id.tvCoin)?.text = "${CoinNumFormatter.format(item.coinNum?.toDouble() ?: 0.0)}元"
        helper.getView<ImageView>(R.id.ivAvatar)?.let { iv ->
            ImageLoader.get().error(R.drawable.icon_default_head).url(item.avatar).show(iv)
        }
        // The when branches are tried in order, so with a single item, position 0 matches first
        // and that row gets the top background rather than the bottom one.
        helper.getView<View>(R.id.itemLayout)?.backgroundResource = when (helper.bindingAdapterPosition) {
            0 -> R.drawable.hundred_yuan_item_top_bg
            itemCount - 1 -> R.drawable.hundred_yuan_item_bottom_bg
            else -> R.drawable.hundred_yuan_item_middle_bg
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        ThemeLog.log("Moss", "onViewRecycled onViewRecycled onViewRecycled:$holder")
    }
}
