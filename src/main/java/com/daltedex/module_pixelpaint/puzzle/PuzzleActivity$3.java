/*
 * When the fancy card fragment closes, PuzzleActivity clears hadFragmentShow, restarts its timer,
 * drops its fragment reference and has DropBubbleManager add its drop view.
 */
package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.gamecenter.common.manager.DropBubbleManager;
import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;

class PuzzleActivity$3 implements FancyCardFragment.OnActionListener {
    final PuzzleActivity this$0;

    PuzzleActivity$3(PuzzleActivity activity) {
        this.this$0 = activity;
    }


    @java.lang.Override
    public void onClose() {
        this$0.hadFragmentShow = false;
        this$0.startTime();
        this$0.mFancyCardFragment = null;
        DropBubbleManager.INSTANCE.addDropView(this$0);
    }
}
