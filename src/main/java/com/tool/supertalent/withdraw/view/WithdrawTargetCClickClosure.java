package com.tool.supertalent.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Adapts an AspectJ around-closure whose run unpacks a WithdrawTargetC, the clicked View and the
 * JoinPoint from its state array and passes them to WithdrawTargetC.handleClick.
 */
public class WithdrawTargetCClickClosure extends AroundClosure {
   public WithdrawTargetCClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      WithdrawTargetC.handleClick((WithdrawTargetC)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
