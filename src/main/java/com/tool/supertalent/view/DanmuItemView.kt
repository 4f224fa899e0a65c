/*
 * Scrolls one line of text horizontally at constant speed over a random duration. Once the view
 * has a non-zero width after a size change, it notifies its MeasureListener, and the caller then
 * calls showDanmu. The animator is built on the first showDanmu call, reused afterwards, and its
 * duration is re-rolled before each start. When a run ends, the ItemFinishedListener gets this
 * view.
 */
package com.tool.supertalent.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.game.baseutil.ScreenSizeUtil
import com.tool.supertalent.R
import com.tool.supertalent.utils.RandomUtil

class DanmuItemView : RelativeLayout {

    companion object {
        /**
         * Bounds in milliseconds for the random scroll duration chosen in showDanmu.
         */
        private var minDurationMs = 4000
        private var maxDurationMs = 6000
    }

    private var animator: ValueAnimator? = null

    var mListener: ItemFinishedListener? = null
    var mMeasureListener: MeasureListener? = null
    /**
     * Captured once, when the view is constructed, and read when the animator is built.
     */
    var size: ScreenSizeUtil.ScreenSize = ScreenSizeUtil.getScreenSize()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.super_tv_danmu_item, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width is not reported, so the listener only fires once layout has given the view
        // a real width.
        if (measuredWidth==0){
            return
        }
        mMeasureListener?.onMeasured()
    }

    fun showDanmu(str: String) {
        // Called before layout, this does nothing: the text is not set and nothing animates.
        if (measuredWidth==0){
            return
        }
        // The animator is built lazily because its range depends on measuredWidth; since it is
        // built only once, later width changes do not alter the range.
        if (animator == null) {
            startAnimation()
        }
        findViewById<TextView>(R.id.nextQuestionTv).text = str
        animator?.duration = RandomUtil.nextLong(minDurationMs, maxDurationMs)
        animator?.start()
    }

    // builds the animator that scrolls the item horizontally across the screen
    private fun startAnimation() {
        // Example: a screen width of 1080 and an item width of 400 give 1480, so the animated
        // value runs from -740 to 740 around the laid-out position.
        val totalWidth = size.widthPixels + measuredWidth
        animator = ValueAnimator.ofFloat(-totalWidth.toFloat() / 2, totalWidth.toFloat() / 2)
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // Negating the value makes translationX go from +half to -half, so the item moves
                // right to left.
                translationX = -(animation!!.animatedValue as Float)
            }
        })
        animator?.addListener(object : AnimatorListenerAdapter() {
            // This fires after every run; DanmuView uses it to remove the item.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                mListener?.onItemFinished(this@DanmuItemView)
                Log.i("DanmuItemView","onAnimationEnd"+hashCode())
            }
        })
    }

    /**
     * The two setListener overloads differ only by parameter type, so the argument's type chooses
     * which field is set.
     */
    fun setListener(listener: ItemFinishedListener) {
        this.mListener = listener
    }

    fun setListener(listener: MeasureListener) {
        this.mMeasureListener = listener
    }

}
