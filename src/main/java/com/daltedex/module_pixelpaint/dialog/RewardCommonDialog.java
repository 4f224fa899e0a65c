/*
 * Shows a reward result through RewardShowDialog and, when the model asks for it, marks the dialog
 * to show a table-screen ad as well.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.daltedex.module_pixelpaint.bean.RewardResultModel;

/** The reward result dialog built from a {@link RewardResultModel} (RewardShowBuilder, RewardShow). */
public class RewardCommonDialog extends RewardShowDialog {
    public DialogInterface.OnDismissListener mDismissListener;

    public RewardCommonDialog(@NonNull Context context, RewardResultModel model, DialogInterface.OnDismissListener dismissListener) {
        super(context, model, dismissListener);
        // The listener is also kept in a public field, and the model goes to the superclass as
        // given; a null model only skips the ad flag.
        mDismissListener = dismissListener;
        if (model != null && model.showTableScreenAd) {
            setNeedShowTableScreenAd();
        }
    }
}
