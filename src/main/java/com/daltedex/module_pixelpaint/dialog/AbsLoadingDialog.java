/*
 * Wraps show and dismiss in guards so callers may call them repeatedly: showing first checks the
 * dialog's own context, and dismissing does nothing when the dialog is hidden.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * A dialog shown while an ad is fetched. It shows only over a live activity, and only once.
 */
public abstract class AbsLoadingDialog extends Dialog {

    public AbsLoadingDialog(Context context) {
        super(context);
    }

    public void showLoading() {
        if (!isShowing() && ContextUtil.activityIsAlive(getContext())) {
            show();
        }
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
