/*
 * Wraps one tap on the dialog's positive button as an AspectJ around closure; run unpacks the
 * listener, view and join point from state in that order and calls the listener's real click body.
 */
package com.daltedex.dialer.base.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionGuideDialog$1$AjcClosure1 extends AroundClosure {
    public PermissionGuideDialog$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the order of the array built in the listener's onClick; onClick
        // returns void, so run has nothing to return but null.
        PermissionGuideDialog$1.onClick_aroundBody0((PermissionGuideDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
