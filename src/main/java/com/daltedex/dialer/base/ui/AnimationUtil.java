/*
 * Both nested classes are empty subclasses, so any behavior, and any change to it, comes from the
 * pixelpaint module's AnimationUtil listeners.
 */
package com.daltedex.dialer.base.ui;

/** Listeners that do nothing, for callers that override only the callbacks they need: pixelpaint's under the dialer's name. */
public class AnimationUtil {

    public static class SimpleAnimationListener extends com.daltedex.module_pixelpaint.util.AnimationUtil.SimpleAnimationListener {
    }

    public static class SimpleAnimatorListener extends com.daltedex.module_pixelpaint.util.AnimationUtil.SimpleAnimatorListener {
    }
}
