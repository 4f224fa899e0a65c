/*
 * Around-advice closure for a click: run ignores its argument and passes the captured state,
 * handler at index 0, clicked View at 1, JoinPoint at 2, to
 * AnswerOptionsView.AnswerOptionItemHandler.handleItemClick, then returns null.
 */
package com.tool.supertalent.answer.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnswerOptionsViewItemInvoker extends AroundClosure {

    public AnswerOptionsViewItemInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        Object[] state = this.state;

        AnswerOptionsView.AnswerOptionItemHandler.handleItemClick((AnswerOptionsView.AnswerOptionItemHandler)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
