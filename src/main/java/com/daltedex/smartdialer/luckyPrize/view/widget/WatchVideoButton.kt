/*
 * A container view that inflates its layout and draws one of several statuses set with setStatus,
 * changing the background, the action label's text and colour, and whether the video icon shows.
 * It starts in STATUS_ACTIVITY_STOP. It also swallows the release of a touch that moved vertically
 * more than the touch slop, so a drag over it does not act as a tap.
 */
package com.daltedex.smartdialer.luckyPrize.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.tool.matrix_talentedme.R

class WatchVideoButton : ConstraintLayout {

    /**
     * Only STATUS_ENABLE shows the enabled background and the icon; STATUS_FULL and
     * STATUS_CURRENT_RUN_OUT look the same.
     */
    companion object {
        const val STATUS_ENABLE = 0
        const val STATUS_FULL = 1
        const val STATUS_RUN_OUT = 2
        const val STATUS_CURRENT_RUN_OUT = 3
        const val STATUS_ACTIVITY_STOP = 99
    }

    /**
     * This is public, but writing it directly does not redraw; change it through setStatus.
     */
    var mStatus: Int = STATUS_ACTIVITY_STOP
    /**
     * The screen Y, in pixels, of the last ACTION_DOWN; dispatchTouchEvent compares the release
     * position against it.
     */
    private var downY: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_lucky_prize_watch_video, this, true)
        initWidget()
    }

    fun initWidget() {
        setStatus(STATUS_ACTIVITY_STOP)
    }

    private fun getMTouchSlop(): Int {
        // The slop comes from ViewConfiguration, so it is already scaled for screen density.
        return ViewConfiguration.get(context).scaledTouchSlop
    }

    fun setStatus(status: Int?) {
        // Null becomes STATUS_ACTIVITY_STOP; an unknown int is stored as given but drawn by the
        // else branch.
        mStatus = status ?: STATUS_ACTIVITY_STOP
        when (mStatus) {
            STATUS_ENABLE -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_enable)
                // The safe calls mean a missing child view is skipped rather than crashing.
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.text = "抽奖"
                this@WatchVideoButton.findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = true
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.parseColor("#FFFCD8"))
            }
            STATUS_FULL,STATUS_CURRENT_RUN_OUT -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.text = "已投满"
                this@WatchVideoButton.findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }
            STATUS_RUN_OUT -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.text = "明日再来"
                this@WatchVideoButton.findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }
            STATUS_ACTIVITY_STOP -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.text = "即将开启"
                this@WatchVideoButton.findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }
            else -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.text = "即将开启"
                this@WatchVideoButton.findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                this@WatchVideoButton.findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // rawY is used so the measurement does not depend on where this view sits on
                // screen.
                downY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // For example, with a slop of 24, down at 500 and up at 530 gives 30 > 24, so true
                // is returned and super never sees the release; up at 510 passes through.
                // Horizontal movement is not checked.
                if (Math.abs(ev.rawY.toInt() - downY) > getMTouchSlop())
                    return true
            }
        }

        // Down events, small moves and every other action reach the normal dispatch.
        return super.dispatchTouchEvent(ev)
    }
}
