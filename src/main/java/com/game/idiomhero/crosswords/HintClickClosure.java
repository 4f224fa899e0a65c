/*
 * Holds the listener, view and join point as an AspectJ around-closure so the hint-click advice
 * can later run the click body.
 */
package com.game.idiomhero.crosswords;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure for the hint button click; state holds the listener, the view and the join
 * point, in that order.
 */
public class HintClickClosure extends AroundClosure {
    public HintClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; the call uses only the state array, indexed in the order
        // the constructor received it.
        GamePlayActivity$16.handleHintClick((GamePlayActivity$16) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
