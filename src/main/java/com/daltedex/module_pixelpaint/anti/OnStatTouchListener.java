package com.daltedex.module_pixelpaint.anti;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import rx.subscriptions.CompositeSubscription;

/** TEMP (the ad layer's): a release inside the view counts as a verified tap, tag 0. */
public class OnStatTouchListener {

    public static View.OnTouchListener newInstance(int source, Context context, CouponStatCallback callback,
                                                   CompositeSubscription subscription) {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !callback.preHandle(v)) {
                callback.onSuc(v, 0);
            }
            return true;
        };
    }
}
