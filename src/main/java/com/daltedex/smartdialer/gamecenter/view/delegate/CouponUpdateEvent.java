/*
 * An immutable carrier of the new coupon count, set once in the constructor.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

/** Posted on RxBus when the user's coupon count changed. */
public class CouponUpdateEvent {
    public final int couponNum;

    public CouponUpdateEvent(int couponNum) {
        this.couponNum = couponNum;
    }
}
