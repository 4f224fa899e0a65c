/*
 * Around-advice closure for a click: run ignores its argument and passes the captured state,
 * listener at index 0, clicked View at 1, JoinPoint at 2, to
 * AnswerFragment.AvatarClickListener.handleAvatarClick, then returns null.
 */
package com.tool.supertalent.answer.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnswerFragmentNextInvoker extends AroundClosure {

    public AnswerFragmentNextInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        Object[] state = this.state;

        AnswerFragment.AvatarClickListener.handleAvatarClick((AnswerFragment.AvatarClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
