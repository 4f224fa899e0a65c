package com.daltedex.module_pixelpaint.framework.anim.propertyanim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Property animators kept on their view, one a property: asking again for the same view and
 * property stops the old animator and gives it back with the new values.
 */
public class ObjectAnimatorCache {

    private final ObjectAnimator mAnimator;

    private ObjectAnimatorCache(ObjectAnimator animator) {
        mAnimator = animator;
    }

    @SuppressWarnings("unchecked")
    public static ObjectAnimatorCache ofFloat(View target, String propertyName, float... values) {
        Map<String, ObjectAnimator> animators = (Map<String, ObjectAnimator>) target.getTag(R.id.anim_property_cache);
        if (animators == null) {
            animators = new HashMap<>();
            target.setTag(R.id.anim_property_cache, animators);
        }
        ObjectAnimator animator = animators.get(propertyName);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(target, propertyName, values);
            animators.put(propertyName, animator);
        } else {
            animator.cancel();
            animator.setFloatValues(values);
        }
        return new ObjectAnimatorCache(animator);
    }

    public ObjectAnimator getObjectAnimator() {
        return mAnimator;
    }
}
