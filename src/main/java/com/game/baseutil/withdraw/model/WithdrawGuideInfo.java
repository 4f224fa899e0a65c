/*
 * Plain mutable holder with no Gson keys; status stays 0 until set.
 */
package com.game.baseutil.withdraw.model;

/**
 * The withdraw guide state the home screen hands to its tabs.
 */
public class WithdrawGuideInfo {
    public int status;
}
