/*
 * Looks up, once per inflated row, the views that LuckyPrizeMainInfoAdapter fills in. Every field
 * is nullable, and the adapter reaches each one through safe calls, so a missing id just leaves
 * that part of the row untouched. The title and progress bar ids come from
 * com.daltedex.business.R, and the rest come from the matrix_talentedme R class.
 */
package com.daltedex.smartdialer.luckyPrize.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.daltedex.business.R
import com.daltedex.smartdialer.luckyPrize.view.widget.WatchVideoButton

class LuckyPrizeMainInfoItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val tvTitle: TextView? = view.findViewById(R.id.tv_title)

    val tvCash: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_cash_num)

    val tvCurrentCount: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_progress_current)

    val tvTotalLimit: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_progress_limit)

    private val ivAvatar1: ImageView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_avatar1)

    private val ivAvatar2: ImageView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_avatar2)

    private val ivAvatar3: ImageView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_avatar3)

    /**
     * Keeps only the avatar views that were found, in order 1 to 3. Its size caps how many joiners
     * the adapter shows: if tv_avatar3 is absent, the size is 2.
     */
    val avatarList = listOfNotNull(ivAvatar1, ivAvatar2, ivAvatar3).toCollection(ArrayList())

    val tvMyProgress: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_my_progress)

    val tvMyProgressLimit: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_my_progress_limit)

    /**
     * Receives the activity status through setStatus, and carries the touch listener and item tag
     * set by the adapter.
     */
    val clWatchVideo: WatchVideoButton? = view.findViewById(com.tool.matrix_talentedme.R.id.cl_watch_video)

    val progressBar: ProgressBar? = view.findViewById(R.id.progress_bar)

    val tvMore: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_more)

    /**
     * The adapter animates and tracks this view only for position 0.
     */
    val lottieFinger: LottieAnimationView? = view.findViewById(com.tool.matrix_talentedme.R.id.lottie_finger)

    val tvMagnification: TextView? = view.findViewById(com.tool.matrix_talentedme.R.id.tv_magnification)

    /**
     * Shown by the adapter when progress is 80 percent or more.
     */
    val ivFull: ImageView? = view.findViewById(com.tool.matrix_talentedme.R.id.iv_full)
}
