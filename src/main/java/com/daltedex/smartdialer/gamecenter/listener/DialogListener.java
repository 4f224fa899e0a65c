/*
 * Callback contract: implementers run positiveCall once the user confirms the dialog.
 */
package com.daltedex.smartdialer.gamecenter.listener;

/** Hears a dialog's confirm button. */
public interface DialogListener {
    void positiveCall();
}
