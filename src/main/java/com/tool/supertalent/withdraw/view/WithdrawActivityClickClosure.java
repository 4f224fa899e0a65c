/*
 * Adapts an AspectJ around-closure whose run unpacks a WithdrawActivity, the clicked View and the
 * JoinPoint from its state array and passes them to WithdrawActivity.handleViewClick.
 */
package com.tool.supertalent.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawActivityClickClosure extends AroundClosure {
   public WithdrawActivityClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      WithdrawActivity.handleViewClick((WithdrawActivity)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
