/*
 * An AspectJ around-advice closure. run ignores its argument and unpacks the state saved at
 * construction (the fragment, the clicked view and the join point) to call the fragment's click
 * body.
 */
package com.daltedex.smartdialer.nc.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracer calls to run the click body.
 */
public class WithoutCouponYZHDialogFragment$AjcClosure1 extends AroundClosure {
  public WithoutCouponYZHDialogFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WithoutCouponYZHDialogFragment.onClick_aroundBody0((WithoutCouponYZHDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
