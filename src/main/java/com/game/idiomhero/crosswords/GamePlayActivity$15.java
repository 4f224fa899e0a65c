/*
 * Handles taps on the game screen's back button. Each click is wrapped in a JoinPoint built from a
 * static part that is prepared once when the class loads, and is then handed to AspectTracer's
 * around-click advice. recordBackClick logs one event on "path_game_page" and one on
 * "path_idiomhero_game", then closes the host activity.
 */
package com.game.idiomhero.crosswords;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class GamePlayActivity$15 implements View.OnClickListener {
    /**
     * Filled by initJoinPoints from the static initializer, so it is set before any click builds a
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPointFactory = null;
    final GamePlayActivity activity;

    GamePlayActivity$15(GamePlayActivity activity) {
        this.activity = activity;
    }

    // 点击经切面包装后再执行 recordBackClick
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(GamePlayActivity$15.joinPointFactory, this, this, view);
        AspectTracer.aspectOf().aroundClick(new BackClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Both records compute the same source value, once directly and once with the test negated and
     * the branches swapped. "time" is left out rather than defaulted when there is no controller.
     * finish() runs last, after both records are written.
     */
    static final void recordBackClick(GamePlayActivity$15 self, View view, JoinPoint joinPoint) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", "game_back_homepage_show");
        values.put("game", "idiomhero");
        values.put("source", self.activity.rewardBean.isCouponCenter() ? "coupon_center" : "homepage");
        StatRecorder.record("path_game_page", values);

        Map<String, Object> values2 = new HashMap<>();
        values2.put("event", "back_button_click");
        values2.put("level", self.activity.level);
        values2.put("source", !self.activity.rewardBean.isCouponCenter() ? "homepage" : "coupon_center");
        if (self.activity.gameController != null) {
            values2.put("time", self.activity.gameController.getTime());
        }
        StatRecorder.record("path_idiomhero_game", values2);

        self.activity.finish();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$15.class);
        GamePlayActivity$15.joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.GamePlayActivity$3", "android.view.View", "v", "", "void"), 439);
    }

    static {
        GamePlayActivity$15.initJoinPoints();
    }
}
