/*
 * A Serializable record of one signed day, read by SignRewardAdapter, which shows any type other
 * than "coupon" as cash.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import java.io.Serializable;

/** One signed day: {@link #num} of {@link #type} ("coins", 10000 a yuan, or "coupon"). */
public class SigninRewardItem implements Serializable {
    /** Day of the cycle, from 1. */
    public int day;
    public String type;
    public int num;
    /** Today's cash, the amount the result dialog reports on close. */
    public boolean showCash;
}
