/*
 * Plain holder of a packet's fields, filled by callers; showCash reports the cash kind, type 1,
 * and nothing else.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

/**
 * A level-pass red packet: the amount and its kind (0 coins, 1 cash, 2 coupons), the level and
 * game, and the ad placements of the doubling video (tu) and of the result dialog (streamTu).
 */
public class CupBean {
    public int level;
    public int tu;
    public int streamTu;
    public int num;
    public int type;
    public String gameCode;
    public String position;

    public boolean showCash() {
        return type == 1;
    }
}
