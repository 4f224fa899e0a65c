/*
 * Plain public-field holder for the box reply, with no logic of its own.
 */
package com.daltedex.smartdialer.gamecenter.model;

/**
 * The treasure box as the server's treasure_box_info answers it: the big reward (fen) the right
 * button offers, and whether it comes with a withdraw coupon.
 */
public class HomeBoxInfo {
    public int coins;
    public boolean hasCoupon;
}
