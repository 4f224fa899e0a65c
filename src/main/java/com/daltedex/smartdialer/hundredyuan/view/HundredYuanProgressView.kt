/*
 * Displays a progress bar with a label that moves along it. updateData either sets the value at
 * once or, on the first call, animates to it over one second. In both cases the label is shifted
 * by progress percent of a 206dp track.
 */
package com.daltedex.smartdialer.hundredyuan.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.game.baseutil.dpF
import com.tool.matrix_talentedme.R

class HundredYuanProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

     init {
         inflate(context, R.layout.view_hundred_yuan_progress, this)
    }

    /**
     * progress is treated as a percentage in 0..100. isFirst selects the one-second animation
     * instead of an immediate jump.
     */
    fun updateData(progress: Int, isFirst: Boolean = false) {
        if (isFirst) {
            startProgressAnimator(progress)
        } else {
            findViewById<ProgressBar>(R.id.progressBar).progress = progress
            // For example, progress 50 gives 50 / 100 × 206dp = 103dp of horizontal offset for the
            // label.
            findViewById<TextView>(R.id.currentTv).translationX = progress.toFloat() / 100 * 206.dpF
        }
    }

    private fun startProgressAnimator(progress: Int) {
        // The animator has no target object. The update listener applies each animated value to
        // both the bar and the label.
        ObjectAnimator.ofInt(progress).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
            addUpdateListener {
                val value = it.animatedValue as Int
                findViewById<ProgressBar>(R.id.progressBar).progress = value
                findViewById<TextView>(R.id.currentTv).translationX = value.toFloat() / 100 * 206.dpF
            }
        }.start()
    }
}
