/*
 * A TextView used as a button: its text is always centred, and its background is set from a
 * drawable id.
 */
package com.daltedex.smartdialer.framework.widget.funny;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A text button whose background is a drawable resource. */
public class FunnyButton extends AppCompatTextView {

    public FunnyButton(Context context) {
        // Chains to the two-argument constructor, so buttons built in code and inflated ones both
        // get centred text.
        this(context, null);
    }

    public FunnyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * A String overload that passes the text straight to TextView.setText.
     */
    public void setText(String text) {
        super.setText(text);
    }

    public void setResource(int drawableRes) {
        setBackgroundResource(drawableRes);
    }
}
