/*
 * Handles the bubble reward dialog's actions for PuzzleActivity. Closing clears hadFragmentShow
 * and restarts the timer. A right ad close grants beans and then requests coins for rewardAmount,
 * and a left ad close requests coins with -1.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.dialog.BubbleRewardDialog;

class PuzzleActivity$2 implements BubbleRewardDialog.OnActionCallback {
    final PuzzleActivity this$0;

    PuzzleActivity$2(PuzzleActivity activity) {
        this.this$0 = activity;
    }


    @java.lang.Override
    public void onClose()   {
        this$0.hadFragmentShow = false;
        this$0.startTime();
    }


    @java.lang.Override
    public void onRightAdClose(int rewardAmount, int bonusAmount) {
        this$0.getBeans(2013, rewardAmount, bonusAmount, 128803, "puzzle", "jingxi");
        this$0.requestCoins(false, rewardAmount);
    }


    @java.lang.Override
    public void onLeftAdClose() {
        this$0.requestCoins(true, -1);
    }
}
