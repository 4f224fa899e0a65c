/*
 * Handles the click on the lucky-coin icon of GameStartDialog. onClick routes the click through
 * AspectTracer.aroundClick with a LuckyCoinClickClosure, whose run calls recordLuckyClick. That
 * method records a lucky_icon_click stat and then asks the dialog to fetch lucky coins.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class LuckyCoinClickListener implements View.OnClickListener {
    /**
     * Prepared once in the static block and reused for the join point of each click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GameStartDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TargetDialog.java", LuckyCoinClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.TargetDialog$3",
                        "android.view.View", "v", "", "void"), 167);
    }

    LuckyCoinClickListener(GameStartDialog dialog) {
        this.dialog = dialog;
    }

    static final void recordLuckyClick(LuckyCoinClickListener listener, View view, JoinPoint joinPoint) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "lucky_icon_click");
        params.put("source", "idiomhero");
        StatRecorder.record("path_lucky_red_pocket", params);
        // The coin request is skipped when the dialog has no activity, because the loading and
        // lucky-coin dialogs need it; the stat is recorded either way.
        if (listener.dialog.activity != null) {
            listener.dialog.requestLuckyCoins();
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the tracing aspect, which runs the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        AspectTracer tracer = AspectTracer.aspectOf();
        // The closure expects the listener, the view and the join point in exactly this order.
        Object[] state = {this, view, joinPoint};
        tracer.aroundClick(new LuckyCoinClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
