/*
 * Holds the listener, view and join point as an AspectJ around-closure so the back-click advice
 * can later run the click body.
 */
package com.game.idiomhero.crosswords;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure for the back button click; state holds the listener, the view and the join
 * point, in that order.
 */
public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; everything comes from the state array given to the
        // constructor, in that order.
        GamePlayActivity$15.recordBackClick((GamePlayActivity$15) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
