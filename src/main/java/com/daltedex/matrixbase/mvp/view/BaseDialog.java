/*
 * Base dialog that applies a common window setup once it is created and skips show and dismiss
 * when its host is no longer alive. onCreate calls initWindow, which reads the protected hook
 * methods for cancelability, dimming, vertical offset and gravity. Subclasses change the layout by
 * overriding those hooks rather than the window code. The defaults give a dialog that cannot be
 * cancelled, fills the width, sits in the center and dims what is behind it to 0.8.
 */
package com.daltedex.matrixbase.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.daltedex.matrixbase.utils.ContextUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseDialog extends Dialog {
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindow runs after super.onCreate, so the hook values are read when the dialog is
        // created, not on each show.
        initWindow();
    }

    protected void initWindow() {
        setCancelable(windowCancel());

        setCanceledOnTouchOutside(windowCanceledOnTouchOutside());

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Replaces the default window background, so only what the content view draws is
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            window.setDimAmount(getDimAmount());

            // Width and height are fixed here for every subclass; only the offset and gravity come
            // from overridable hooks.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.y = windowOffsetY();
            layoutParams.gravity = windowGravity();

            window.setAttributes(layoutParams);
        }

    }

    @Override
    public void show() {
        // When the activity behind the context is not alive, the show is skipped silently.
        // Otherwise, any exception from super.show, such as a bad window token, is logged and
        // reported to Bugly instead of crashing the app.
        if (!ContextUtil.activityIsAlive(getContext())) return;
        try {
            super.show();
        } catch (Exception e) {
            TLog.e(getClass().getSimpleName(), "bad token for dialog " + e.getLocalizedMessage());
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void dismiss() {
        // Uses the same liveness check as show, so a dialog whose activity is gone is left alone.
        // Any exception thrown by super.dismiss is swallowed without a log.
        if (!ContextUtil.activityIsAlive(getContext())) return;
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    protected int windowGravity() {
        return Gravity.CENTER;
    }

    protected int windowOffsetY() {
        return 0;
    }

    protected boolean windowCanceledOnTouchOutside() {
        return false;
    }

    protected boolean windowCancel() {
        return false;
    }

    /**
     * Amount of dimming behind the dialog, from 0 for none to 1 for fully dark.
     */
    protected float getDimAmount() {
        return 0.8f;
    }
}
