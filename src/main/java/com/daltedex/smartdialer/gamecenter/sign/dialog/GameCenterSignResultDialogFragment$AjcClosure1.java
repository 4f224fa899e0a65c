/*
 * AspectJ around-closure for the fragment's onClick: the woven advice calls run, which unpacks the
 * saved state array and invokes the click body.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracer calls to run the click body.
 */
public class GameCenterSignResultDialogFragment$AjcClosure1 extends AroundClosure {
  public GameCenterSignResultDialogFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The array order must match onClick: fragment, view, join point.
    GameCenterSignResultDialogFragment.onClick_aroundBody0((GameCenterSignResultDialogFragment)state[0], (View)state[1], (JoinPoint)state[2]);
    // The click handler returns nothing, so the closure yields null.
    return null;
  }
}
