/*
 * Base dialog that starts non-cancelable, so back presses and outside touches don't close it until
 * enableCancel runs. Subclasses build their content in setupContent.
 */
package com.tool.commercial.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

public abstract class AdDialog extends Dialog {
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so instances must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable dismissTask = () -> {
        enableCancel();
    };

    public AdDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void enableCancel() {
        setCancelable(true);
    }

    protected abstract void setupContent();
}
