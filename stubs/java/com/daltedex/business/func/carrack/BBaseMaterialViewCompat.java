/*
 * Stand-in for the business SDK's ad container view: a plain FrameLayout that the embedded
 * materials are bound into.
 */
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BBaseMaterialViewCompat extends FrameLayout {

    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBaseMaterialViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
