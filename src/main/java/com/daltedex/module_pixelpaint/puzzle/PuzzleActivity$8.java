/*
 * Click listener for PuzzleActivity's withdraw control: it notifies PixelPaintExpEntry of the coin
 * click, sets the activity's isGotoWithDraw flag and records a withdraw_cash_button_click stat for
 * the puzzle game. As in the settings listener, onClick only wraps the work in a join point and
 * closure for AspectTracer, which runs onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PuzzleActivity$8 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final PuzzleActivity this$0;


  PuzzleActivity$8(PuzzleActivity activity) {
    this.this$0 = activity;
  }

  static {
    ajc$preClinit();
  }


  static final void onClick_aroundBody0(PuzzleActivity$8 listener, View view, JoinPoint joinPoint) {
    PixelPaintExpEntry.onCoinClick();
    // The flag is set here, and this class never resets it.
    listener.this$0.isGotoWithDraw = true;
    Map<String, Object> params = new HashMap<>();
    params.put("event", "withdraw_cash_button_click");
    params.put("game", "puzzle");
    StatRecorder.record("path_game_page", params);
  }

  @Override
  public void onClick(View view) {
    // the click is routed through the tracing aspect, which runs onClick_aroundBody0
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    AspectTracer tracer = AspectTracer.aspectOf();
    Object[] args = {this, view, joinPoint};
    tracer.aroundViewClick(new PuzzleActivity$8$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("PuzzleActivity.java", PuzzleActivity$8.class);
    // Builds the signature the same way as the settings listener; only the declaring class name
    // and the final number differ.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.puzzle.PuzzleActivity$8", "android.view.View", "v", "", "void"), 680);
  }
}
