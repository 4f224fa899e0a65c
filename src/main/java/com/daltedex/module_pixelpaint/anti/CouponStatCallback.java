package com.daltedex.module_pixelpaint.anti;

import android.view.View;

/** TEMP (the ad layer's): a verified tap. */
public abstract class CouponStatCallback {
    public abstract void onSuc(View view, int tag);

    public boolean preHandle(View view) {
        return false;
    }
}
