/*
 * Loads a JSON asset into a Lottie view, sets its looping and starts it.
 */
package com.daltedex.dialer.base.baseutil;

import com.airbnb.lottie.LottieAnimationView;

/** Plays a Lottie animation from assets. */
public class LottieAnimUtils {

    public static void startLottieAnim(LottieAnimationView view, String asset, boolean loop) {
        if (view == null) return;
        // The extension is optional: "coin" loads "coin.json". A null asset throws.
        String name = asset.endsWith(".json") ? asset : asset + ".json";
        view.setAnimation(name);
        // A repeat count of 0 plays the animation once.
        view.setRepeatCount(loop ? com.airbnb.lottie.LottieDrawable.INFINITE : 0);
        view.playAnimation();
    }
}
