/*
 * Binds a list of ActivityListItem entries into RecyclerView rows. Each row shows a phase title,
 * the award, shared and personal progress counts, up to three joiner avatars, a progress bar and
 * an optional odds multiplier label. submitNewData replaces the whole list and triggers a full
 * rebind, and onBindViewHolder then fills each holder. A Lottie finger animation may play on the
 * first row at most once per adapter instance, gated by needShowFinger. A delayed runnable posted
 * to a main-thread Handler hides it again, and the owner calls onDestroy to drop that pending
 * runnable and stop the animation.
 */
package com.daltedex.smartdialer.luckyPrize.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.daltedex.dialer.base.baseutil.LottieAnimUtils
import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem
import com.daltedex.smartdialer.utils.DimentionUtil
import com.game.idiomhero.util.CoinNumFormatter
import com.tool.matrix_talentedme.R

/**
 * context is used for Glide loads and drawable lookups. onTouchListener is attached to every row's
 * watch-video button, and each button carries its row's item as a tag.
 */
class LuckyPrizeMainInfoAdapter(val context: Context, val onTouchListener: View.OnTouchListener) : RecyclerView.Adapter<LuckyPrizeMainInfoItemViewHolder>() {
    /**
     * Lazy, so the same Runnable instance is posted and later removed; removeCallbacks only
     * matches that exact instance.
     */
    private val mFingerDismissRunnable by lazy {
        Runnable {
            clearFinger()
        }
    }

    private val listData = ArrayList<ActivityListItem>()
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Last finger view that was started, kept so clearFinger can stop it from outside
     * onBindViewHolder.
     */
    private var mFinger: LottieAnimationView? = null
    /**
     * Compared with item.phase to pick the one row that shows the multiplier label.
     */
    var lastJoinPhase = 0
    var noVideoJoin = false
    /**
     * Set to false by the first canShowFinger call, whatever that call returns.
     */
    private var needShowFinger = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LuckyPrizeMainInfoItemViewHolder {
        return LuckyPrizeMainInfoItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lucky_prize_main_info_body, parent, false))
    }

    override fun onBindViewHolder(itemView: LuckyPrizeMainInfoItemViewHolder, pos: Int) {
        itemView.setIsRecyclable(false)
        val item = listData[pos]
        // Status 99 shows fixed text instead of the phase number, and the same status zeroes the
        // progress bar below.
        itemView.tvTitle?.text = if (item.activityStatus != 99) {
            "第${item.phase}期"
        } else {
            "即将开启"
        }
        // div(1.0) turns the award into a Double before formatting; a null award clears the text.
        itemView.tvCash?.text = if (item.award != null) {
            "${CoinNumFormatter.format(item.award.div(1.0))}元"
        } else {
            null
        }

        itemView.tvCurrentCount?.text = item.totalCount.toString()
        itemView.tvTotalLimit?.text = item.totalLimitCount.toString()
        itemView.tvMore?.isVisible = item.showDot == 1
        // All avatars are hidden first and only as many as there are joiners are shown again, so
        // views bound earlier show no stale avatars. Joiners beyond avatarList.size are skipped.
        itemView.avatarList.forEach {
            it.visibility = View.INVISIBLE
        }
        item.joinUserInfo?.let { itemList ->
            itemList.forEachIndexed { index, joinUserInfoItem ->
                if (index < itemView.avatarList.size) {
                    val ivAvatar = itemView.avatarList[index]
                    ivAvatar.visibility = View.VISIBLE
                    Glide.with(context).load(joinUserInfoItem.avatarUrl)
                            .placeholder(R.drawable.ic_lp_avatar_default)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(DimentionUtil.dp2px(15))))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivAvatar)
                }
            }
        }
        itemView.tvMyProgress?.text = item.myCount.toString()
        itemView.tvMyProgressLimit?.text = "/${item.myLimitCount}"
        itemView.clWatchVideo?.setStatus(item.activityStatus)

        val currentCount = item.totalCount
        val totalLimit = item.totalLimitCount


        // If either count is null, the bar and ivFull are left as they were.
        if (currentCount != null && totalLimit != null) {
            if (item.activityStatus != 99) {
                // Integer percent, truncated. For example, 7 of 9 gives 700/9 = 77, which selects
                // the "less" drawable and hides ivFull. 8 of 10 gives 80, which selects the full
                // drawable and shows ivFull.
                val progress = (currentCount * 100) / totalLimit
                itemView.progressBar?.progressDrawable = ResourcesCompat.getDrawable(context.resources, if (progress < 80) {
                    itemView.ivFull?.isVisible = false
                    R.drawable.progressbar_lucky_prize_less
                } else {
                    itemView.ivFull?.isVisible = true
                    R.drawable.progressbar_lucky_prize
                }, null)
                itemView.progressBar?.progress = progress
            } else {

                itemView.progressBar?.progress = 0
            }
        }

        if (pos == 0) {//只有第一个Item显示手指
            // Any earlier finger and its pending dismiss are cleared before deciding again, so
            // rebinding row 0 never leaves two timers running.
            clearFinger()
            handler.removeCallbacks(mFingerDismissRunnable)
            // Short-circuit: canShowFinger, which spends the one-time flag, only runs when the
            // status is not 2.
            if (item.activityStatus != 2 && canShowFinger()) {
                mFinger = itemView.lottieFinger
                itemView.lottieFinger?.isVisible = true
                itemView.lottieFinger?.let {
                    LottieAnimUtils.startLottieAnim(it, "lottie_animations/common_guide_finger", true)
                }
                // Hides the finger again after 3000 ms.
                handler.postDelayed(mFingerDismissRunnable, 3000)
            }
        }

        //中奖概率倍数，只显示在上次参与的那一期
        if (item.phase == lastJoinPhase && item.activityStatus == 0 && item.myCount != 0) {
            // The multiplier is myCount + 1, so myCount 2 renders as 3.
            val style = SpannableString("${item.myCount + 1}倍\n中奖概率")
            // Span boundary after the digits. For example, myCount 9 gives "10", length 2, so both
            // digits get the first style.
            val length = (item.myCount + 1).toString().length
            // The digits get a 12dip font and one color; the rest of the text gets an 8dip font
            // and another color. The true flag means dip units.
            style.setSpan(ForegroundColorSpan(Color.parseColor("#E6550D")), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            style.setSpan(AbsoluteSizeSpan(12, true), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            style.setSpan(ForegroundColorSpan(Color.parseColor("#9E0000")), length, style.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            style.setSpan(AbsoluteSizeSpan(8, true), length, style.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemView.tvMagnification?.text = style
            itemView.tvMagnification?.isVisible = true
        } else {
            itemView.tvMagnification?.isVisible = false
        }

        // Tag key is "activityItem".hashCode(); the touch listener must read the item back with
        // the same key.
        item.let { activity ->
            itemView.clWatchVideo?.setTag("activityItem".hashCode(), activity)
            itemView.clWatchVideo?.setOnTouchListener(onTouchListener)
        }
    }

    /**
     * True only while the flag is still set and no item has a non-zero myCount. The flag is
     * cleared either way.
     */
    private fun canShowFinger(): Boolean {
        val show = needShowFinger && listData.none { item ->
            item.myCount != 0
        }
        needShowFinger = false
        return show
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Replaces everything and rebinds every row, including position 0, which re-runs the finger
     * check.
     */
    fun submitNewData(data: List<ActivityListItem>) {
        listData.clear()
        listData.addAll(data)
        notifyDataSetChanged()
    }

    fun onDestroy() {
        handler.removeCallbacks(mFingerDismissRunnable)
        clearFinger()
    }

    /**
     * mFinger is not set to null, so repeated calls just cancel and hide the same view again.
     */
    fun clearFinger() {
        mFinger?.cancelAnimation()
        mFinger?.isVisible = false
    }


}
