/*
 * onBack does nothing by default, so subclasses need implement only onNext.
 */
package com.daltedex.module_pixelpaint.dialog;

/** What a game dialog ({@link BaseDialog}) tells its opener: the next step with its result, or back. */
public abstract class DialogOnClickListener {

    public abstract void onNext(Object result);

    public void onBack() {
    }
}
