/*
 * A loading dialog whose whole content is a ProgressBar.
 */
package com.tool.componentbase.ad.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog;

/**
 * The spinner shown while a page's reward video loads.
 */
public class ContextAdDialog extends AbsLoadingDialog {

    public ContextAdDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // The dialog is not cancelable, so the back key cannot dismiss it and only code can close
        // it.
        setCancelable(false);
    }
}
