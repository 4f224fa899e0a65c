/*
 * A single process-wide flag. Callers set it when a dialog opens, clear it through dismiss or
 * setDialogShow(false), and check isDialogShow before opening another dialog.
 */
package com.daltedex.smartdialer.gamecenter.util;

/**
 * Keeps whether one of the benefit tab's dialogs (sign-in, box, guide, offline reward) is on
 * screen, so that no second one opens over it.
 */
public class DialogManager {
    private static final DialogManager sInstance = new DialogManager();
    private boolean mDialogShow;

    public static DialogManager getInstance() {
        return sInstance;
    }

    public void setDialogShow(boolean show) {
        mDialogShow = show;
    }

    public boolean isDialogShow() {
        return mDialogShow;
    }

    /** The dialog on screen was closed. */
    public void dismiss() {
        mDialogShow = false;
    }
}
