/*
 * Closure that unpacks the fragment, the clicked view and the join point from its stored state, in
 * that order, and runs the fragment's click body with them.
 */
package com.daltedex.smartdialer.hundredyuan.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawHundredExchangeFragment$AjcClosure1 extends AroundClosure {
  public WithdrawHundredExchangeFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WithdrawHundredExchangeFragment.onClick_aroundBody0((WithdrawHundredExchangeFragment)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
