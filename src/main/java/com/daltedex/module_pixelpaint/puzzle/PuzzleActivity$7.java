/*
 * Click listener for PuzzleActivity's settings control: it opens a SettingDialog, records a stat
 * event and stops the activity's timer. onClick does not do that work itself. It builds an AspectJ
 * join point and hands a closure to AspectTracer.aroundViewClick, which then runs
 * onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PuzzleActivity$7 implements View.OnClickListener {
    /**
     * Static join point that describes onClick. The static initializer fills it once through
     * ajc$preClinit, before any instance can receive a click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PuzzleActivity this$0;

    PuzzleActivity$7(PuzzleActivity activity) {
        this.this$0 = activity;
    }

    static {
        ajc$preClinit();
    }

    static final void onClick_aroundBody0(PuzzleActivity$7 listener, View view, JoinPoint joinPoint) {
        SettingDialog dialog = new SettingDialog();
        // The dialog's listener is given this listener, so it can reach the activity through
        // this$0.
        dialog.setListener(new PuzzleActivity$7$1(listener));
        dialog.show(ContextUtil.getAppCompActivity(listener.this$0).getSupportFragmentManager(), "settingDialog");
        StatRecorder.recordEvent("path_puzzle", "set_button_click");
        listener.this$0.stopTime();
    }

    @Override
    public void onClick(View view) {
        // the click is routed through the tracing aspect, which runs onClick_aroundBody0
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AspectTracer tracer = AspectTracer.aspectOf();
        Object[] args = {this, view, joinPoint};
        tracer.aroundViewClick(new PuzzleActivity$7$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PuzzleActivity.java", PuzzleActivity$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$7", "android.view.View", "v", "", "void"), 653);
    }
}
