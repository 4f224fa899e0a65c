/*
 * Callback a notice dialog invokes for its close or confirm action.
 */
package com.game.baseutil.withdraw.view;

/** The two choices of a withdraw notice dialog. */
public interface DialogClickCallback {
    void onCloseClick();

    void onConfirmClick();
}
