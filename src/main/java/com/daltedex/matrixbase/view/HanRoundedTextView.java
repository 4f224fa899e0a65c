/*
 * Subclasses the pixelpaint module's rounded label and adds no behavior, so layouts in this
 * package can name it here; each constructor forwards to the matching super constructor.
 */
package com.daltedex.matrixbase.view;

import android.content.Context;
import android.util.AttributeSet;

/** The pill-shaped label of the mvp screens; the same view as the pixelpaint module's. */
public class HanRoundedTextView extends com.daltedex.module_pixelpaint.view.HanRoundedTextView {

    public HanRoundedTextView(Context context) {
        super(context);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HanRoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
