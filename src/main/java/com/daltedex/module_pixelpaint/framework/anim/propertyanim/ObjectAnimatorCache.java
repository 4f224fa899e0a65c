/*
 * Wraps one float property animator made by ofFloat. Each call builds a new animator, and the
 * caller sets it up and starts it through getObjectAnimator.
 */
package com.daltedex.module_pixelpaint.framework.anim.propertyanim;

import android.animation.ObjectAnimator;

/** Makes a property animation and hands it out for the caller to set up and start. */
public class ObjectAnimatorCache {

    private final ObjectAnimator mObjectAnimator;

    /**
     * Private, so ofFloat is the only way to get an instance.
     */
    private ObjectAnimatorCache(ObjectAnimator animator) {
        mObjectAnimator = animator;
    }

    public static ObjectAnimatorCache ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimatorCache(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimator getObjectAnimator() {
        return mObjectAnimator;
    }
}
