/*
 * Times each press on a reward button. ACTION_DOWN stores the press time; ACTION_UP checks whether
 * the release is inside the view, records the outcome under the source, then calls the callback.
 * The down time is state shared between those two events, so one listener serves one view. Every
 * event is consumed, so the view's own click handling never runs.
 */
package com.daltedex.module_pixelpaint.anti;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Checks the taps on a reward button: a tap passes when it is pressed and released inside the
 * view. The stat of a passed tap (its press time in ms) goes to the callback as the tag; a tap
 * released outside fails. Each tap is recorded under the source.
 */
public class OnStatTouchListener implements View.OnTouchListener {
    private static final String PATH = "path_coupon_stat";

    private final String mSource;
    private final CouponStatCallback mCallback;
    private long mDownTime;

    private OnStatTouchListener(String source, CouponStatCallback callback) {
        mSource = source;
        mCallback = callback;
    }

    /**
     * @param subscription the owner's subscriptions, cleared when it closes; the check makes no request
     */
    public static View.OnTouchListener newInstance(int source, Context context, CouponStatCallback callback, CompositeSubscription subscription) {
        // The int source is turned into its decimal text, so 7 and "7" are recorded as the same
        // source.
        return new OnStatTouchListener(String.valueOf(source), callback);
    }

    public static View.OnTouchListener newInstance(String source, Context context, CouponStatCallback callback, CompositeSubscription subscription) {
        return new OnStatTouchListener(source, callback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // getEventTime is in uptime milliseconds, the same clock ACTION_UP reads, so their
                // difference is the press length.
                mDownTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                // Bounds are in view-local coordinates with the edges included; example: on a 200
                // by 80 view, a release at (200, 80) passes and one at (201, 10) fails.
                boolean inside = event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
                // The tap is recorded before the callback runs, even when preHandle later stops
                // it.
                record(inside);
                if (!inside) {
                    // The value onFailed returns is not used here.
                    mCallback.onFailed();
                } else if (mCallback.preHandle(v)) {
                    // Example: a press at 1000 ms released at 1150 ms gives tag 150.
                    mCallback.onSuc(v, (int) (event.getEventTime() - mDownTime));
                }
                return true;
            default:
                return true;
        }
    }

    private void record(boolean passed) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", passed ? "tap_passed" : "tap_failed");
        data.put("source", mSource);
        StatRecorder.record(PATH, data);
    }
}
