package com.daltedex.smartdialer.gamecenter.util;

/** A countdown a page can stop (smallest version: only stopping, as the coupon center calls it). */
public class CountDownTimerUtil {

    public void cancel() {
    }
}
