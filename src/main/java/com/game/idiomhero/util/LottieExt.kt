/*
 * Lets Kotlin call start on a LottieAnimationView, which forwards to LottieAnimUtils; Java calls
 * it as LottieExt.start(view, asset, loop).
 */
@file:JvmName("LottieExt")

package com.game.idiomhero.util

import com.airbnb.lottie.LottieAnimationView
import com.daltedex.dialer.base.baseutil.LottieAnimUtils

/** Plays the asset animation on this view, looping when asked. */
fun LottieAnimationView.start(asset: String, loop: Boolean) {
    LottieAnimUtils.startLottieAnim(this, asset, loop)
}
