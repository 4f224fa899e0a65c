/*
 * Replays the exit dialog's confirm click inside AspectJ around-advice: run ignores its args and
 * passes the three objects held in state to FeedBackActivity$4.handleCloseClick.
 */
package com.tool.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the exit dialog's confirm listener. state must be the listener, the view and the join point,
 * in that order.
 */
public class FeedBackActivity4Closure extends AroundClosure {
    public FeedBackActivity4Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedBackActivity$4.handleCloseClick((FeedBackActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        // The advice always gets null; the handler's outcome isn't passed on.
        return null;
    }
}
