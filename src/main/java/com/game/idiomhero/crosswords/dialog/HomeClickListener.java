/*
 * Handles the home-button click of GameStartDialog through AspectTracer's around advice. onClick
 * builds a join point from a static part prepared once in the static initializer. It then packs
 * the listener, the view and the join point into a DismissClickClosure and hands it to
 * aroundClick, which runs performClickAndDismiss.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every instance; it describes the traced
     * onClick execution.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GameStartDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TargetDialog.java", HomeClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.TargetDialog$2",
                        "android.view.View", "v", "", "void"), 138);
    }

    HomeClickListener(GameStartDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs the dialog's extra listener first, if one is set. The dialog is then dismissed only
     * when it is showing and the reward is a coupon reward, so for other rewards it stays open.
     */
    static final void performClickAndDismiss(HomeClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.dialog.extraClickListener != null) {
            listener.dialog.extraClickListener.onClick(view);
        }
        if (listener.dialog.isShowing() && listener.dialog.reward != null && listener.dialog.reward.isCouponReward()) {
            listener.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the tracing aspect, which runs the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        AspectTracer tracer = AspectTracer.aspectOf();
        // The order matters: the closure reads slot 0 as the listener, slot 1 as the view and slot
        // 2 as the join point.
        Object[] state = {this, view, joinPoint};
        tracer.aroundClick(new DismissClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
