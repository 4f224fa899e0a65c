package com.tool.supertalent.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Adapts an AspectJ around-closure whose run unpacks a WithdrawTargetB, the clicked View and the
 * JoinPoint from its state array and passes them to WithdrawTargetB.handleClick.
 */
public class WithdrawTargetBClickClosure extends AroundClosure {
   public WithdrawTargetBClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      WithdrawTargetB.handleClick((WithdrawTargetB)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
