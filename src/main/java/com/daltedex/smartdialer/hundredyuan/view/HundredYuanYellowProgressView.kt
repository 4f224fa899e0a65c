/*
 * Displays a yellow progress bar and a label showing the amount still missing from 1,000,000. The
 * bar and label position animate up to the given percentage over one second, while the label text
 * is set immediately.
 */
package com.daltedex.smartdialer.hundredyuan.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.game.baseutil.dpF
import com.game.idiomhero.util.CoinNumFormatter
import com.tool.matrix_talentedme.R

class HundredYuanYellowProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_hundred_yuan_progress_yellow, this)
    }

    @SuppressLint("SetTextI18n")
    fun updateData(progress: Int, coins: Long) {
        startProgressAnimator(progress)
        findViewById<TextView>(R.id.currentTv).text = (1_000_000.0 - coins).run {
            if (this == 0.0) "已集齐" else "仅差${CoinNumFormatter.format(this)}元"
        }
    }

    private fun startProgressAnimator(progress: Int) {
        ObjectAnimator.ofInt(progress).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
            addUpdateListener {
                val value = it.animatedValue as Int
                findViewById<ProgressBar>(R.id.progressBar).progress = value
                // The label sits 57dp left of the fill edge on a 268dp track and is clamped at 0.
                // For example, value 10 gives 26.8 − 57 < 0, so 0. Value 50 gives 134 − 57 = 77dp.
                val result = ((value.toFloat() / 100 * 268.dpF) - 57.dpF).takeIf { it > 0 } ?: 0f
                findViewById<TextView>(R.id.currentTv).translationX = result
            }
        }.start()
    }
}
