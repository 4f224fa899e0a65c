/*
 * Passes the settings dialog's two outcomes back to the puzzle activity through the settings click
 * listener.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.SettingDialog;

/**
 * Listener of the settings dialog the settings button opens: going on restarts the clock, leaving
 * closes the puzzle.
 */
class PuzzleActivity$7$1 implements SettingDialog.OnSettingListener {
    /**
     * The settings click listener; its this$0 field is the puzzle activity.
     */
    final PuzzleActivity$7 this$1;

    PuzzleActivity$7$1(PuzzleActivity$7 listener) {
        this.this$1 = listener;
    }

    @Override
    public void onContinue() {
        // startTime refuses when the clock is already running or the board is solved, so
        // continuing never starts a second tick.
        this$1.this$0.startTime();
    }

    @Override
    public void onExit() {
        this$1.this$0.finish();
    }
}
