/*
 * A Serializable wrapper of one list; signedDays starts as an empty list rather than null.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The server's answer to a sign: the days of the cycle signed so far with what each gave. */
public class SigninReward implements Serializable {
    public List<SigninRewardItem> signedDays = new ArrayList<>();
}
