/*
 * Replays the submit button's click inside AspectJ around-advice: run ignores its args and passes
 * the three objects kept in state to FeedBackActivity$2.handleSubmitClick.
 */
package com.tool.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the submit button listener. state must be the listener, the view and the join point,
 * in that order.
 */
public class FeedBackActivity2Closure extends AroundClosure {
    public FeedBackActivity2Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedBackActivity$2.handleSubmitClick((FeedBackActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
