/*
 * Replays the entrance window's close click inside AspectJ around-advice: run ignores its args and
 * passes the listener, view and join point from state to
 * FeedbackEntranceDialog$1.handleCloseClick.
 */
package com.tool.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the entrance window's close listener. state must be the listener, the view and the join point,
 * in that order.
 */
public class FeedbackEntranceDialog1Closure extends AroundClosure {
    public FeedbackEntranceDialog1Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedbackEntranceDialog$1.handleCloseClick((FeedbackEntranceDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        // The advice always gets null back.
        return null;
    }
}
