/*
 * @file:JvmName lets Java call this as ViewAnimExt.startBreath(view).
 */
@file:JvmName("ViewAnimExt")

package com.daltedex.smartdialer.common.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** A slow, endless grow-and-shrink ("breathing") on this view; clearAnimation() ends it. */
fun View.startBreath() {
    // Scales about the view's centre from 100% to 110% and back, 600 ms each way, so one full
    // breath lasts 1.2 s.
    val anim = ScaleAnimation(1f, 1.1f, 1f, 1.1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    anim.duration = 600
    anim.repeatCount = Animation.INFINITE
    anim.repeatMode = Animation.REVERSE
    startAnimation(anim)
}
