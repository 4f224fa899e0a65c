/*
 * Passes only the context on; the second VideoLoadingDialog argument is always 0 here.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;

/** The spinner shown while a claim after an ad is under way. */
public class AdLoadingDialog extends VideoLoadingDialog {

    public AdLoadingDialog(Context context) {
        super(context, 0);
    }
}
