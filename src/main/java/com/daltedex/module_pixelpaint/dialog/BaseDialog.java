/*
 * Sets up the window of every game dialog in the constructor, and holds the context and the
 * opener's listener for subclasses to use in init and in their buttons.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A game dialog without title on a transparent window. Subclasses set their fields first and
 * then call {@link #init()} themselves; the opener gets the outcome through
 * {@link #setOnClickListener(DialogOnClickListener)}.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected DialogOnClickListener mOnClickListener;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // Must run before any setContentView, which is why subclasses set their layout in init,
        // called after this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected abstract void init();

    public void setOnClickListener(DialogOnClickListener listener) {
        mOnClickListener = listener;
    }
}
