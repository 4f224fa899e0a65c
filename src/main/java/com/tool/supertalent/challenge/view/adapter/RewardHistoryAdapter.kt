/*
 * Lists reward history entries followed by one footer row that always sits last. setRewardItems
 * replaces the list and rebinds everything. getItemCount adds one row for the footer, and
 * getItemViewType marks the index equal to the list size as that footer. Each entry row shows an
 * avatar with a border, the date, the name and a formatted cash amount.
 */
package com.tool.supertalent.challenge.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.game.baseutil.DimenResolver
import com.tool.supertalent.R
import com.tool.supertalent.utils.ImageLoader2
import com.tool.supertalent.challenge.model.RewardItem

class RewardHistoryAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val normalViewType = 0
    private val footerViewType = 1
    private val rewardItems = ArrayList<RewardItem>()

    /**
     * Null is ignored and the previous entries stay. A non-null list, even an empty one, replaces
     * them.
     */
    fun setRewardItems(value: List<RewardItem>?) {
        if (value != null) {
            rewardItems.clear()
            rewardItems.addAll(value)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.super_item_reward_history_footer, parent, false)
            FooterVH(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.super_item_reward_history, parent, false)
            RewardHistoryVH(view)
        }

        return holder
    }

    /**
     * The footer holder needs no data, so only entry rows are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RewardHistoryVH) {
            holder.bind(position)
        }
    }

    /**
     * With an empty list the count is 1, and the only row is the footer.
     */
    override fun getItemCount(): Int {
        return rewardItems.size + 1
    }

    /**
     * Entries occupy positions 0 to size-1; with 4 entries, for example, position 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == rewardItems.size) {
            footerViewType
        } else {
            normalViewType
        }
    }

    inner class RewardHistoryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView = itemView.findViewById<ImageView>(R.id.iconIv)
        private val dateView = itemView.findViewById<TextView>(R.id.dateTv)
        private val nameView = itemView.findViewById<TextView>(R.id.nameTv)
        private val cashView = itemView.findViewById<TextView>(R.id.cashTv)

        fun bind(position: Int) {
            // Only reached for positions below rewardItems.size, so the index is in range.
            val rewardItem = rewardItems[position]
            rewardItem?.let {
                ImageLoader2.loadImageWithBorder(
                    iconView,
                    rewardItem.iconUrl,
                    DimenResolver.dp2px(1f),
                    Color.parseColor("#DD4D52")
                )

                dateView.text = rewardItem.date
                nameView.text = rewardItem.name
                // The amount is formatted by ImageLoader2.formatMoney, and the yuan suffix "元" is
                // appended.
                cashView.text = "${ImageLoader2.formatMoney(rewardItem.cash)}元"

            }
        }
    }

    inner class FooterVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
