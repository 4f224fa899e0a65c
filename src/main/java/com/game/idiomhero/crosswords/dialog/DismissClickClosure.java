/*
 * Around-closure for the home-button click. run unpacks the listener, the view and the join point
 * from state, in that order, and passes them to HomeClickListener.performClickAndDismiss.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeClickListener.performClickAndDismiss((HomeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
