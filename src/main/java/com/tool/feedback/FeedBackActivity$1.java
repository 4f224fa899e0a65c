/*
 * Click listener for the feedback screen's back button. On each click, onClick wraps the view and
 * a method-execution join point in a closure and hands it to AspectTracer. handleBackClick holds
 * the click's own action: it goes through the activity's onBackPressed, so the exit dialog appears
 * instead of the screen closing at once.
 */
package com.tool.feedback;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedBackActivity$1 implements android.view.View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; each click pairs it with
     * this listener and the clicked view.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final FeedBackActivity activity;

    static {
        initJoinPoints();
    }

    FeedBackActivity$1(FeedBackActivity activity) {
        this.activity = activity;
    }

    static final void handleBackClick(FeedBackActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AspectTracer.getInstance().trace((new FeedBackActivity1Closure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.feedback.FeedBackActivity$1", "android.view.View", "v", "", "void"), 94);
    }
}
