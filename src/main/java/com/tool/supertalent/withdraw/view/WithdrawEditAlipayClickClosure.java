/*
 * Adapts an AspectJ around-closure whose run unpacks a WithdrawEditAlipayActivity, the clicked
 * View and the JoinPoint from its state array and passes them to
 * WithdrawEditAlipayActivity.handleClick.
 */
package com.tool.supertalent.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawEditAlipayClickClosure extends AroundClosure {
   public WithdrawEditAlipayClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      WithdrawEditAlipayActivity.handleClick((WithdrawEditAlipayActivity)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
