/*
 * Handles taps on the dialog's negative button. onClick does not run the action directly: it
 * builds a join point for the call and hands a closure to AspectTracer.aroundOnClick. The closure
 * holds this listener, the view and the join point. When the closure runs, onClick_aroundBody0
 * calls the dialog's negative callback and then dismisses the dialog.
 */
package com.daltedex.dialer.base.ui;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PermissionGuideDialog$2 implements View.OnClickListener {
    final PermissionGuideDialog dialog;

    PermissionGuideDialog$2(PermissionGuideDialog permissionGuideDialog) {
        this.dialog = permissionGuideDialog;
    }
    /**
     * Holds the real click work. It runs only through the closure, and it calls onNegativeClick
     * before dismiss, so the subclass callback runs while the dialog is still showing.
     */
    static final void onClick_aroundBody0(PermissionGuideDialog$2 onClickListener, View view, JoinPoint joinPoint) {
        onClickListener.dialog.onNegativeClick();
        onClickListener.dialog.dismiss();
    }
    static {
        // Builds the shared static join-point description once, when the class loads, so onClick
        // can rely on onClickJoinPoint being set.
        PermissionGuideDialog$2.initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PermissionGuideDialog.java", PermissionGuideDialog$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.dialer.base.ui.PermissionGuideDialog$2", "android.view.View", "view", "", "void"), 52);
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        AspectTracer tracer = AspectTracer.aspectOf();
        // The order listener, view, join point must match the casts in
        // PermissionGuideDialog$2$AjcClosure1.run.
        Object[] args = { this, view, joinPoint };
        tracer.aroundOnClick(new PermissionGuideDialog$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
