/*
 * A text view that switches to the typeface from TypefaceManager when one is available and
 * otherwise keeps the default font.
 */
package com.daltedex.matrixbase.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.daltedex.matrixbase.utils.TypefaceManager;

public class YoucaiTextView extends AppCompatTextView {

    public YoucaiTextView(Context context) {
        this(context, null);
    }

    public YoucaiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YoucaiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView();
    }

    private void initTextView() {
        Typeface customType = TypefaceManager.getInstance().getTypefaceYouCai();
        if (customType != null) {
            setTypeface(customType);

            // Font padding is removed only together with the custom typeface, so text in the
            // default font keeps its normal padding.
            setIncludeFontPadding(false);
        }
    }

}
