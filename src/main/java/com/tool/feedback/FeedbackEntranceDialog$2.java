/*
 * Listener for the button that moves from the entrance dialog to the feedback form, traced through
 * AspectTracer like the close button. handleGotoFeedbackClick forwards the dialog's own image path
 * to FeedBackActivity.start and then finishes the dialog, so only the form stays on screen.
 */
package com.tool.feedback;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedbackEntranceDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final FeedbackEntranceDialog dialog;

    static {
        initJoinPoints();
    }

    FeedbackEntranceDialog$2(FeedbackEntranceDialog dialog) {
        this.dialog = dialog;
    }

    static final void handleGotoFeedbackClick(FeedbackEntranceDialog$2 listener, View view, JoinPoint joinPoint) {
        // The dialog itself serves as the context. The path read under IMAGE_PATH_KEY becomes the
        // form's prefilled image; a missing extra leaves the form without one.
        FeedBackActivity.start(listener.dialog, listener.dialog.getIntent().getStringExtra(FeedbackEntranceDialog.IMAGE_PATH_KEY));
        listener.dialog.finish();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AspectTracer.getInstance().trace((new FeedbackEntranceDialog2Closure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedbackEntranceDialog.java", FeedbackEntranceDialog$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.feedback.FeedbackEntranceDialog$2", "android.view.View", "v", "", "void"), 41);
    }
}
