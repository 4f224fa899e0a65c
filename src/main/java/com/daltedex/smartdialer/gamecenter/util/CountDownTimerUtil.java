/*
 * Wraps one Android CountDownTimer and forwards its tick and finish calls to a callback. The
 * callback is read on each call, so it can be set or replaced at any time, even while the timer
 * runs. start and cancel pass straight through to the timer.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.os.CountDownTimer;

/** A countdown on the main thread that reports each tick and the end to its callback, and can be stopped. */
public class CountDownTimerUtil {

    private CountDownTimer mTimer;
    private TimerCallBack mCallBack;

    /**
     * Creates no timer, so start and cancel do nothing on an instance built this way.
     */
    public CountDownTimerUtil() {
    }

    public CountDownTimerUtil(long millisInFuture, long interval) {
        mTimer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick or finish that arrives before a callback is set is dropped.
                if (mCallBack != null) {
                    mCallBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        };
    }

    public void setOnTimerCallBack(TimerCallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        if (mTimer != null) {
            mTimer.start();
        }
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public interface TimerCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
