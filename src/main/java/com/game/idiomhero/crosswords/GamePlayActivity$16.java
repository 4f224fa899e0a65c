/*
 * Handles taps on the hint prop. A click goes through AspectTracer's around-click advice with a
 * JoinPoint built for that click. handleHintClick disables the hint view for 800 ms, notifies
 * GameManager and logs a prop_click event. It then either spends one hint of prop type 1 through
 * the activity's gameController or, when none are left, opens the props dialog.
 */
package com.game.idiomhero.crosswords;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.idiomhero.IdiomConstants;
import com.game.idiomhero.util.LevelStats;
import com.game.idiomhero.manager.GameManager;
import com.game.idiomhero.manager.GamePropsCountHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class GamePlayActivity$16 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointFactory = null;
    final GamePlayActivity activity;

    GamePlayActivity$16(GamePlayActivity activity) {
        this.activity = activity;
    }

    // 点击经切面包装后再执行 handleHintClick
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(GamePlayActivity$16.joinPointFactory, this, this, view);
        AspectTracer.aspectOf().aroundClick(new HintClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleHintClick(GamePlayActivity$16 self, View view, JoinPoint joinPoint) {
        // Re-enabled by a Runnable posted on the same view 800 ms later, so repeated taps within
        // that window are dropped.
        self.activity.hintProp.setEnabled(false);
        GameManager.getInstance().onHintClicked();
        self.activity.hintProp.postDelayed(new Runnable() {
            @Override
            public void run() {
                self.activity.hintProp.setEnabled(true);
            }
        }, 800L);

        Map<String, Object> values = new HashMap<>();
        values.put("event", "prop_click");
        values.put("level", self.activity.level);
        values.put("round", LevelStats.getRound(self.activity.level));
        // status is read before any hint is spent: a click that uses the last remaining hint logs
        // 1, and a click made with zero hints logs 0.
        values.put("status", GamePropsCountHelper.getInstance().getCount(1) > 0 ? 1 : 0);
        StatRecorder.record("path_idiomhero_game", values);

        if (GamePropsCountHelper.getInstance().getCount(1) > 0) {
            // With hints in stock but no controller, nothing is spent and no dialog opens; the
            // click only produces the log record.
            if (self.activity.gameController != null) {
                self.activity.gameController.useHint();
                GamePropsCountHelper.getInstance().useProp(1);
                self.activity.updateHintCount();
                StatRecorder.record(IdiomConstants.STAT_PATH, "key_click_hint_prop_use", 1);
            }
        } else {
            // showPropsDialog also pauses the game timer until the dialog's close path restarts
            // it.
            self.activity.showPropsDialog();
            StatRecorder.record(IdiomConstants.STAT_PATH, "key_click_hint_prop_ad", 1);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$16.class);
        GamePlayActivity$16.joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.GamePlayActivity$4", "android.view.View", "v", "", "void"), 467);
    }

    static {
        GamePlayActivity$16.initJoinPoints();
    }
}
