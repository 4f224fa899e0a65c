/*
 * Wraps a start-button click as an AspectJ around-closure. The state array holds the listener, the
 * view and the join point, and run passes them to StartClickListener.recordStartAndDismiss and
 * returns null.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickStatClosure extends AroundClosure {
    public ClickStatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StartClickListener.recordStartAndDismiss((StartClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
