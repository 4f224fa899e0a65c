/*
 * A text view that sets its own frame background in both constructors.
 */
package com.tool.supertalent.withdraw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tool.supertalent.R;

/**
 * A pay-type choice of the withdraw page; its frame shows whether it is the selected one.
 */
public class SelectView extends AppCompatTextView {

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has applied the XML attributes, so it replaces any background given in a
        // layout.
        setBackgroundResource(R.drawable.super_withdraw_select_bg);
    }
}
