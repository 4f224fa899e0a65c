/*
 * Close-button listener for the feedback entrance dialog. Each click builds a method-execution
 * join point and passes a closure over this listener, the view and that join point to
 * AspectTracer. handleCloseClick holds the click's action: it finishes the dialog activity without
 * opening the feedback form.
 */
package com.tool.feedback;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedbackEntranceDialog$1 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * The dialog activity this listener closes, set once by the constructor.
     */
    final FeedbackEntranceDialog dialog;

    static {
        initJoinPoints();
    }

    FeedbackEntranceDialog$1(FeedbackEntranceDialog dialog) {
        this.dialog = dialog;
    }

    static final void handleCloseClick(FeedbackEntranceDialog$1 listener, View view, JoinPoint joinPoint) {
        listener.dialog.finish();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AspectTracer.getInstance().trace((new FeedbackEntranceDialog1Closure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedbackEntranceDialog.java", FeedbackEntranceDialog$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.feedback.FeedbackEntranceDialog$1", "android.view.View", "v", "", "void"), 35);
    }
}
