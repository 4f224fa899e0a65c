/*
 * A horizontal progress bar counting 1 to 15 within each block of 15 levels.
 */
package com.tool.supertalent.task.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The daily reward's bar: how far the level has come within its title (15 levels a title).
 */
class DailyRewardProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 15
    }

    fun setLevel(level: Int?) {
        // Example: level 15 shows 15, level 16 shows 1 and level 31 shows 1; a null level or one
        // below 1 shows 0.
        progress = if (level == null || level < 1) 0 else (level - 1) % 15 + 1
    }
}
