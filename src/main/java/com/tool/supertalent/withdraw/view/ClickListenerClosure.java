/*
 * Adapts an AspectJ around-closure whose run unpacks the listener, clicked View and JoinPoint from
 * its state array and passes them to WithdrawListAdapter$3.onClickAdvice.
 */
package com.tool.supertalent.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickListenerClosure extends AroundClosure {
   public ClickListenerClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      WithdrawListAdapter$3.onClickAdvice((WithdrawListAdapter$3)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
