/*
 * Prefixes the name with the lottie_animations/ folder and passes it, with the loop flag, to
 * LottieHelper; no extension is added.
 */
package com.daltedex.module_pixelpaint.util;

import com.airbnb.lottie.LottieAnimationView;
import com.game.idiomhero.util.LottieHelper;

/** Plays one of the module's Lottie animations (assets lottie_animations/&lt;name&gt;.json). */
public class LottieAnimUtils {

    public static void startLottieAnim(LottieAnimationView view, String name, boolean loop) {
        LottieHelper.loadAnimation(view, "lottie_animations/" + name, loop);
    }
}
