/*
 * Adds nothing of its own: the context and CupBean go straight to GamePassRedPacketDialog, so
 * every behaviour is that class's.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

/** The level-pass red packet for the guaranteed ("baodi") amount; it claims as the normal one. */
public class GamePassLowRedPacketDialog extends GamePassRedPacketDialog {

    public GamePassLowRedPacketDialog(@NonNull Context context, CupBean cupBean) {
        super(context, cupBean);
    }
}
