package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;

/** TEMP (the ad layer's): the "video loading" dialog. */
public class VideoLoadingDialog extends Dialog {

    public VideoLoadingDialog(Context context, int type) {
        super(context);
    }
}
