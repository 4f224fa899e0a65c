/*
 * Shows a fixed-length leaderboard of 51 rows, where positions 0–49 are rank slots and position 50
 * is a footer. setRankItems replaces the backing list and triggers a full rebind. getItemViewType
 * then picks a full row where data exists and a placeholder row where it does not; the placeholder
 * shows only the rank badge. Both row holders draw the badge by the same rules, and full rows also
 * load the avatar and format the rank change.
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
import com.tool.supertalent.challenge.model.RankItem

import org.jetbrains.anko.textColor

import kotlin.math.abs

class RankTodayAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct.
     */
    private val normalViewType = 0
    private val placeholderViewType = 1
    private val footerViewType = 2
    private val rankItems = ArrayList<RankItem>()

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are copied, so
     * later changes to the caller's list are not seen until this is called again.
     */
    fun setRankItems(value: List<RankItem>?) {
        if (value != null) {
            rankItems.clear()
            rankItems.addAll(value)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.super_item_rank_today_footer, parent, false)
            FooterVH(view)
        }else if (viewType == placeholderViewType){
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.super_item_rank_today_placeholder, parent, false)
            PlaceHolderVH(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.super_item_rank_today, parent, false)
            RankTodayVH(view)
        }

        return holder
    }

    /**
     * FooterVH has no bind, so the footer keeps its inflated layout as is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankTodayVH) {
            holder.bind(position)
        }else if (holder is PlaceHolderVH){
            holder.bind(position)
        }
    }

    /**
     * The footer is checked first, so position 50 is a footer even if rankItems holds more than 50
     * entries. With 3 items, positions 0–2 are normal rows and 3–49 are placeholders.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 50 -> {
                footerViewType
            }
            position < 0 || rankItems.size <= position -> {
                placeholderViewType
            }else -> {
                normalViewType
            }
        }
    }

    /**
     * Fixed count of 50 rank slots plus the footer, independent of how many items were supplied.
     */
    override fun getItemCount(): Int {
        return 51
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    inner class RankTodayVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView = itemView.findViewById<ImageView>(R.id.iconIv)
        private val rankView = itemView.findViewById<TextView>(R.id.rankTv)
        private val nameView = itemView.findViewById<TextView>(R.id.nameTv)
        private val levelView = itemView.findViewById<TextView>(R.id.levelTv)
        private val problemCountView = itemView.findViewById<TextView>(R.id.problemCountTv)
        private val rankChangesView = itemView.findViewById<TextView>(R.id.rankChangesTv)

        /**
         * Only called for positions below rankItems.size, as getItemViewType guarantees, so
         * indexing rankItems stays in range.
         */
        fun bind(position: Int) {

            // The top three positions get their own badge drawable with no text. Every other
            // position shares one drawable and shows its 1-based rank; for example, position 3
            // shows "4".
            when (position) {
                0 -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_one)
                }
                1 -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_two)
                }
                2 -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_three)
                }
                else -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_four)
                }
            }

            rankView.text = if (position < 3) "" else "${position + 1}"

            val rankItem = rankItems[position]
            rankItem?.let {
                ImageLoader2.loadImageWithBorder(
                    iconView,
                    rankItem.iconUrl,
                    DimenResolver.dp2px(1f),
                    Color.parseColor("#DD4D52")
                )
                nameView.text = rankItem.name
                levelView.text = "${rankItem.level}级"
                problemCountView.text = "${rankItem.problemCount}"
                updateRankChange(rankItem.rankChanges)
            }
        }

        /**
         * Parses the signed change string. "-5" shows "↓5" in green, "-20000" is capped to "↓1w+",
         * "+0" clears the text, and "+7" shows "↑7". Any other string is shown verbatim in a third
         * color.
         */
        private fun updateRankChange(rankChanges: String?) {
            // A null change returns without touching the view, so the view keeps whatever text and
            // color the holder last had.
            if (rankChanges == null) return
            if (rankChanges.startsWith("-")) {
                // <0
                try {
                    val i = rankChanges.toInt()
                    rankChangesView.text =  if (i < -10000) "↓1w+" else "↓${abs(i)}"
                    rankChangesView.textColor = Color.parseColor("#00B849")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (rankChanges == "+0") {
                rankChangesView.text = ""
            } else if (rankChanges.startsWith("+")) {
                // >0
                try {
                    // toInt accepts the leading plus sign, so "+7" parses to 7, and values above
                    // 10000 are capped to "↑1w+".
                    val i = rankChanges.toInt()
                    rankChangesView.text =  if (i > 10000) "↑1w+" else "↑$i"
                    rankChangesView.textColor = Color.parseColor("#FF4000")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                rankChangesView.text = rankChanges
                rankChangesView.textColor = Color.parseColor("#886950")
            }
        }
    }

    inner class FooterVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PlaceHolderVH(itemView: View) : RecyclerView.ViewHolder(itemView){

        /**
         * Placeholder rows carry only the rank badge. It is drawn with the same rules as in
         * RankTodayVH, so empty slots still show their rank number.
         */
        private val rankView = itemView.findViewById<TextView>(R.id.rankTv)

        fun bind(position: Int) {

            when (position) {
                0 -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_one)
                }
                1 -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_two)
                }
                2 -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_three)
                }
                else -> {
                    rankView.setBackgroundResource(R.drawable.super_icon_num_four)
                }
            }

            rankView.text = if (position < 3) "" else "${position + 1}"
        }

    }
}
