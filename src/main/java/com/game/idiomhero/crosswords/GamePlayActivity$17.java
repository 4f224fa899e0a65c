/*
 * Handles taps on the settings button. Like the other play-screen listeners, the click is wrapped
 * in a JoinPoint and passed to AspectTracer's around-click advice. handleSetClick logs
 * set_button_click on "path_idiomhero_game" and asks the host activity to open its settings
 * dialog.
 */
package com.game.idiomhero.crosswords;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GamePlayActivity$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointFactory = null;
    final GamePlayActivity activity;

    GamePlayActivity$17(GamePlayActivity activity) {
        this.activity = activity;
    }

    // 点击经切面包装后再执行 handleSetClick
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(GamePlayActivity$17.joinPointFactory, this, this, view);
        AspectTracer.aspectOf().aroundClick(new SettingClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * No timer handling is needed here: showSettingDialog stops the game timer itself and restarts
     * it from the dialog's dismiss listener.
     */
    static final void handleSetClick(GamePlayActivity$17 self, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_idiomhero_game", "set_button_click");
        self.activity.showSettingDialog();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$17.class);
        GamePlayActivity$17.joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.GamePlayActivity$5", "android.view.View", "v", "", "void"), 520);
    }

    static {
        GamePlayActivity$17.initJoinPoints();
    }
}
