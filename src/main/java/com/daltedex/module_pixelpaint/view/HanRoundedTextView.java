/*
 * Adds nothing to AppCompatTextView: its three constructors pass straight through, so it inflates
 * from layout XML with or without a default style attribute.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view for the pill-shaped labels; the rounded look comes from its background. */
public class HanRoundedTextView extends AppCompatTextView {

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
