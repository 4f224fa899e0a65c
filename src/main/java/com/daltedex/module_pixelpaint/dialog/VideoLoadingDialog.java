/*
 * A full-window loading dialog with a transparent frame that the user cannot close; only code can
 * dismiss it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.tool.matrix_talentedme.R;

/**
 * The spinner shown while a video ad loads. The type names the caller's place (1 lucky prize,
 * 4 and 6 reward videos, 5 popups, 8 beans); all look the same.
 */
public class VideoLoadingDialog extends AbsLoadingDialog {

    public VideoLoadingDialog(Context context, int type) {
        super(context);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background leaves just the layout's own view, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
