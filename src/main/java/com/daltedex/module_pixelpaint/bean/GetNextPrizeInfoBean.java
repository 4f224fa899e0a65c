package com.daltedex.module_pixelpaint.bean;

/** Answer or body of a game-center path (GameCenterService). */
public class GetNextPrizeInfoBean {
    /** Coins of the next pass's red packet. */
    public int nextCoins;
    /** Whether that packet is shown as cash. */
    public boolean showCash;
}
