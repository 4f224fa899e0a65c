/*
 * Click listener that FeedBackActivity.onBackPressed hands to the exit dialog. Its handler calls
 * finish() directly, so confirming leaves the screen without going through onBackPressed again,
 * which would only reopen the dialog.
 */
package com.tool.feedback;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedBackActivity$4 implements android.view.View.OnClickListener {
    /**
     * Shared by all instances and created when the class loads; onClick combines it with this
     * listener and the clicked view before passing a closure to AspectTracer.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final FeedBackActivity activity;

    static {
        initJoinPoints();
    }

    FeedBackActivity$4(FeedBackActivity activity) {
        this.activity = activity;
    }

    static final void handleCloseClick(FeedBackActivity$4 listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AspectTracer.getInstance().trace((new FeedBackActivity4Closure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity$4.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.feedback.FeedBackActivity$4", "android.view.View", "v", "", "void"), 190);
    }
}
