/*
 * Starts a repeating rotation shake and keeps its animator in the view's anim_shake tag.
 * getAnimator reads that tag back, so a caller can cancel the shake. execShake cancels any earlier
 * shake before starting a new one, so only one runs per view. The two empty listener classes let
 * callers override only the callbacks they need.
 */
package com.daltedex.module_pixelpaint.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.tool.matrix_talentedme.R;

/**
 * View animations of the game module. The shake keeps its animator on the view, so that it can
 * be found and stopped later.
 */
public class AnimationUtil {

    /** Shakes the view left and right, over and over. */
    public static void execShake(View view) {
        Animator old = getAnimator(view);
        if (old != null) {
            old.cancel();
        }
        // The keyframes in degrees swing the view ±12 and end at 0, so each 800 ms cycle finishes
        // upright. The animation waits 600 ms after start() before it moves.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -12f, 12f, -12f, 12f, 0f);
        shake.setDuration(800);
        shake.setStartDelay(600);
        shake.setRepeatCount(ValueAnimator.INFINITE);
        view.setTag(R.id.anim_shake, shake);
        shake.start();
    }

    public static Animator getAnimator(View view) {
        // Null for a null view or for a view that was never shaken.
        return view == null ? null : (Animator) view.getTag(R.id.anim_shake);
    }

    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
