/*
 * Around-advice closure for a click: run ignores its argument and passes the captured state,
 * listener at index 0, clicked View at 1, JoinPoint at 2, to
 * AnswerFragment.WithdrawClickListener.handleWithdrawClick, then returns null.
 */
package com.tool.supertalent.answer.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnswerFragmentSkipInvoker extends AroundClosure {

    public AnswerFragmentSkipInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        Object[] state = this.state;

        AnswerFragment.WithdrawClickListener.handleWithdrawClick((AnswerFragment.WithdrawClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
