/*
 * Around-advice closure whose run ignores its argument and forwards captured state, fragment at
 * index 0, clicked View at 1, JoinPoint at 2, to AnswerFragment.handleClickAdvice, returning null.
 */
package com.tool.supertalent.answer.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnswerFragmentClickInvoker extends AroundClosure {

    public AnswerFragmentClickInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        Object[] state = this.state;

        AnswerFragment.handleClickAdvice((AnswerFragment)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
