/*
 * Handles the start button of GameStartDialog. onClick builds a join point from the shared static
 * part and passes a ClickStatClosure to AspectTracer.aroundClick. That closure runs
 * recordStartAndDismiss, which records a start-click stat, starts the game through GameManager and
 * closes the dialog.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.idiomhero.manager.GameManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class StartClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GameStartDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TargetDialog.java", StartClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.TargetDialog$1",
                        "android.view.View", "v", "", "void"), 123);
    }

    StartClickListener(GameStartDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reads dialog.reward without a null check, so the dialog must have a reward here;
     * GameStartDialog already dereferences it while building its views.
     */
    static final void recordStartAndDismiss(StartClickListener listener, View view, JoinPoint joinPoint) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "start_dialog_button_click");
        // The source tag is coupon_center for coupon rewards and homepage otherwise.
        params.put("source", listener.dialog.reward.isCouponReward() ? "coupon_center" : "homepage");
        StatRecorder.record("path_idiomhero_game", params);
        // The game starts before the dialog closes, and dismiss is called only if the dialog is
        // still showing.
        GameManager.getInstance().startGame();
        if (listener.dialog.isShowing()) {
            listener.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the tracing aspect, which runs the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        AspectTracer tracer = AspectTracer.aspectOf();
        // The closure casts slot 0 to the listener, slot 1 to the view and slot 2 to the join
        // point.
        Object[] state = {this, view, joinPoint};
        tracer.aroundClick(new ClickStatClosure(state).linkClosureAndJoinPoint(69648));
    }
}
