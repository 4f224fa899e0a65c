/*
 * Builds view animations: looping rotations, slides and pulses as legacy Animation objects, plus
 * property-based AnimatorSets for a heartbeat effect and for sliding groups of views in and out.
 * Most methods only configure and return an animation, and the caller starts it; shakeView and
 * startRotateView start theirs, and animationScale(View) attaches its animation with setAnimation.
 * animationScale(View) and minScaleOnce call each other from their end listeners and use the
 * view's tag as a shared string counter, so the view's tag must not be used for anything else
 * while that loop runs. The show and hide sets take distances in dp and convert them with
 * DimentionUtil.dp2px.
 */
package com.daltedex.dialer.base.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.daltedex.smartdialer.utils.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class AnimateUtils {

  /**
   * Rotates about the view centre. Because CycleInterpolator(3) follows a sine wave, the view
   * swings between -angle and +angle three times in each 2000 ms pass. For example, angle 10 rocks
   * the view from -10 to 10 degrees. A repeat count of -1 (INFINITE) keeps it looping.
   */
  public static Animation animateRotateLeftRight(int angle) {
    Animation rotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5F,
        Animation.RELATIVE_TO_SELF, 0.5F);
    rotateAnimation.setInterpolator(new CycleInterpolator(3));
    rotateAnimation.setRepeatCount(-1);
    rotateAnimation.setDuration(2000);
    return rotateAnimation;
  }

  /**
   * Moves the view up by distance pixels and back down, forever, because repeat mode 2 is REVERSE
   * and repeats are infinite. Each leg takes duration ms. For example, distance 20 moves between y
   * offsets 0 and -20 px.
   */
  public static Animation animationUpDown(int distance, long duration) {
    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0 - distance);
    translateAnimation.setDuration(duration);
    translateAnimation.setRepeatCount(-1);
    translateAnimation.setRepeatMode(2);
    return translateAnimation;
  }

  /**
   * Ping-pongs horizontally between -distance and +distance, so one leg covers 2 * distance. For
   * example, distance 10 swings from -10 to 10 px.
   */
  public static Animation animationLeftRight(int distance, long duration) {
    TranslateAnimation translateAnimation = new TranslateAnimation(0 - distance, 0 + distance, 0,
        0);
    translateAnimation.setDuration(duration);
    translateAnimation.setRepeatCount(-1);
    translateAnimation.setRepeatMode(2);
    return translateAnimation;
  }

  /**
   * Grows to 2.2x width and 2.1x height about the centre in 100 ms, then reverses, repeating
   * forever as a fast throb.
   */
  public static ScaleAnimation initScaleAnim() {
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.2f, 1.0f, 2.1f,
        ScaleAnimation.RELATIVE_TO_SELF,
        0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    scaleAnimation.setDuration(100);
    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(Animation.INFINITE);
    return scaleAnimation;
  }

  /**
   * Starts shrunk at 80% and pulses up to full size and back, 800 ms each way.
   */
  public static ScaleAnimation ExpandScaleAnim() {
    ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
        ScaleAnimation.RELATIVE_TO_SELF,
        0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation.setDuration(800);
    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(Animation.INFINITE);
    return scaleAnimation;
  }

  /**
   * Both short overloads use the shrinking variant. The duration 0 passed here falls back to the
   * 250 ms default below.
   */
  public static ScaleAnimation animationScale() {
    return animationScale(true, 0);
  }

  public static ScaleAnimation animationScale(long duration) {
    return animationScale(true, duration);
  }

  public static ScaleAnimation animationScale(boolean needEaseIn, long duration) {
    // true shrinks the view to 90%, and false grows it to 110%.
    float scaleValue = needEaseIn ? 0.90f : 1.1f;
    // Any non-positive value becomes 250. For example, 0 or -5 both give 250 ms.
    duration = duration <= 0 ? 250 : duration;
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleValue, 1.0f, scaleValue,
        ScaleAnimation.RELATIVE_TO_SELF,
        0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation.setDuration(duration);
    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(Animation.INFINITE);
    return scaleAnimation;
  }

  /**
   * Each axis goes 1.0 to 1.25 to 1.0. Repeat count 2 plays the beat three times. The set's 320 ms
   * replaces each child's duration, so the whole effect lasts about 960 ms once the caller starts
   * it.
   */
  public static AnimatorSet heartbeatAnimation(View animationView) {
    ObjectAnimator objectAnimatorX =
        ObjectAnimator.ofFloat(animationView, "scaleX", 1.0f, 1.25f, 1.0f);
    ObjectAnimator objectAnimatorY =
        ObjectAnimator.ofFloat(animationView, "scaleY", 1.0f, 1.25f, 1.0f);
    objectAnimatorX.setRepeatCount(2);
    objectAnimatorY.setRepeatCount(2);
    objectAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
    objectAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
    AnimatorSet set = new AnimatorSet();
    set.play(objectAnimatorX).with(objectAnimatorY);
    set.setDuration(320);
    return set;
  }

  /**
   * Pulses to 110% and back (250 ms each way, since repeat count 1 with REVERSE plays forward then
   * backward), then hands over to minScaleOnce.
   */
  public static void animationScale(final View view) {
    final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
        ScaleAnimation.RELATIVE_TO_SELF,
        0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(1);
    scaleAnimation.setDuration(250);
    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Resetting the counter here makes each run of small pulses start from zero.
        view.setTag("0");
        minScaleOnce(view);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    view.setAnimation(scaleAnimation);
  }

  /**
   * A faint 2% pulse, 200 ms each way. Its end listener either chains another small pulse or
   * returns to the larger one.
   */
  private static void minScaleOnce(final View view) {

    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.02f, 1.0f, 1.02f,
        ScaleAnimation.RELATIVE_TO_SELF,
        0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(1);
    scaleAnimation.setDuration(200);
    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The tag counts the small pulses; after three, fall back to the larger pulse
        String t = (String) view.getTag();
        // A null tag counts as zero. The tag must hold a decimal string, or parseInt throws
        // NumberFormatException.
        if (t == null) {
          t = "0";
        }
        int i = Integer.parseInt(t);
        // Trace: the large pulse leaves "0", then small pulses end with tags 0 to 1, 1 to 2 and 2
        // to 3. At 3 the tag resets and the large pulse runs again, so four small pulses follow
        // each large one.
        if (i >= 3) {
          view.setTag("" + 0);
          animationScale(view);
        } else {
          i++;
          view.setTag("" + i);
          minScaleOnce(view);
        }

      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    view.setAnimation(scaleAnimation);
  }

  /**
   * A full turn every 800 ms, restarting from 0 forever. The caller must start it and cancel it
   * when it is no longer needed.
   */
  public static ObjectAnimator rotateView(View view) {
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
    objectAnimator.setDuration(800);
    objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    return objectAnimator;
  }

  /**
   * Same swing as animateRotateLeftRight with a fixed 20 degree amplitude. The pivot sits at 70%
   * of the height, so the view rocks around a point below its centre, and the animation starts at
   * once.
   */
  public static void shakeView(View view) {
    Animation rotateAnimation = new RotateAnimation(0, 20, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
        RotateAnimation.RELATIVE_TO_SELF, 0.7F);
    rotateAnimation.setInterpolator(new CycleInterpolator(3));
    rotateAnimation.setRepeatCount(-1);
    rotateAnimation.setDuration(2000);
    view.startAnimation(rotateAnimation);
  }

  /**
   * Null views are skipped. The animator is not returned, so the caller has no handle to cancel
   * this spin.
   */
  public static void startRotateView(View dial) {
    if (dial != null) {
      rotateView(dial).start();
    }
  }

  /**
   * Returns null for an empty list, so callers must check the result before calling start(). A
   * null list throws NullPointerException.
   */
  public static AnimatorSet setShowAnimationForView(final List<View> views, final int xDistance) {
    if (views.isEmpty()) {
      return null;
    }
    // Each view adds two animators, translation and alpha, and all of them share one 300 ms linear
    // timing, so the views move in step.
    final List<Animator> animators = new ArrayList<>();
    for (View view : views) {
      List<ObjectAnimator> objectAnimators = getStartObjectAnimators(view, xDistance);
      animators.addAll(objectAnimators);
    }
    final AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    animatorSet.setDuration(300);
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Puts each view in the start pose (half alpha, offset by xDistance dp) at once, matching
        // the animators' starting values.
        for (View view : views) {
          view.setAlpha(0.5F);
          view.setTranslationX(DimentionUtil.dp2px(xDistance));
        }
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
    });
    return animatorSet;
  }

  /**
   * With a positive xDistance the view slides in from the right to its place while fading from 0.5
   * to 1.
   */
  private static List<ObjectAnimator> getStartObjectAnimators(View view, int xDistance) {
    List<ObjectAnimator> animators = new ArrayList<>();
    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationX",
        DimentionUtil.dp2px(xDistance), 0);
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.5F, 1.0F);
    animators.add(translationAnim);
    animators.add(alphaAnim);
    return animators;
  }

  /**
   * Mirror of the show set, and it also returns null for an empty list. Nothing restores the views
   * afterwards, so they stay at half alpha and offset by xDistance dp.
   */
  public static AnimatorSet setHideAnimationForView(final List<View> views, final int xDistance) {
    if (views.isEmpty()) {
      return null;
    }
    final List<Animator> objectAnimators = new ArrayList<>();
    for (View view : views) {
      List<ObjectAnimator> ojba = getBackObjectAnimators(view, xDistance);
      objectAnimators.addAll(ojba);
    }
    final AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(objectAnimators);
    animatorSet.setDuration(300);
    animatorSet.setInterpolator(new LinearInterpolator());
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Starts from the fully shown pose even if a view was left part-way through an earlier
        // animation.
        for (View view : views) {
          view.setAlpha(1.0F);
          view.setTranslationX(0);
        }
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
    });
    return animatorSet;
  }

  /**
   * Same as getStartObjectAnimators with the from and to values swapped.
   */
  private static List<ObjectAnimator> getBackObjectAnimators(View view, int xDistance) {
    List<ObjectAnimator> objectAnimators = new ArrayList<>();
    ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationX", 0,
        DimentionUtil.dp2px(xDistance));
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.5F);
    objectAnimators.add(translationAnim);
    objectAnimators.add(alphaAnim);
    return objectAnimators;
  }
}
