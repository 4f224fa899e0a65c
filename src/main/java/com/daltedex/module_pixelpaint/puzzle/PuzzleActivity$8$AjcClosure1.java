/*
 * Lets an AspectJ around-advice run the real click code of PuzzleActivity$8 at a later point,
 * using the closure's captured state.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps the click body of PuzzleActivity$8 so the tracer's around-advice can invoke it; state holds
 * the listener, view and join point in that order.
 */
public class PuzzleActivity$8$AjcClosure1 extends AroundClosure {
    public PuzzleActivity$8$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored: everything comes from the state array passed to the
        // constructor, cast back to the three types.
        Object[] state = this.state;
        PuzzleActivity$8.onClick_aroundBody0((PuzzleActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        // Always returns null, because run must return an Object for the advice.
        return null;
    }
}
