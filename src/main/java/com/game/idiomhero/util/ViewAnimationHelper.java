package com.game.idiomhero.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

/**
 * Guide animations: one at a time, a finger that shows and taps (moves up and down) until released.
 */
public class ViewAnimationHelper {

    private static ObjectAnimator sGuide;

    public static void startGuideAnimation(View view, Context context) {
        release();
        view.setVisibility(View.VISIBLE);
        float distance = 12 * context.getResources().getDisplayMetrics().density;
        sGuide = ObjectAnimator.ofFloat(view, "translationY", 0f, distance);
        sGuide.setDuration(500);
        sGuide.setRepeatCount(ValueAnimator.INFINITE);
        sGuide.setRepeatMode(ValueAnimator.REVERSE);
        sGuide.start();
    }

    /** One grow-and-back pulse of the view. */
    public static void startPulse(View view) {
        view.animate().cancel();
        view.setScaleX(1.3f);
        view.setScaleY(1.3f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public static void release() {
        if (sGuide != null) {
            sGuide.cancel();
            sGuide = null;
        }
    }
}
