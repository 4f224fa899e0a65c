/*
 * Adds the recommend-tab fields to a game cell, plus two accessors for its cover.
 */
package com.daltedex.smartdialer.home.recommend.bean;

import android.graphics.Color;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

/**
 * The day's recommended game: a game cell with its red packet (coins, 10000 a yuan), its level
 * task (status, levels passed of the total, extra reward in coins) and its cover.
 */
public class RecommendGame extends GameBodyCell {
    /** The red packet in coins (10000 a yuan); 0 shows the coins instead. */
    public int showCash;
    /** 1 and 4 open, 2 to claim, 3 claimed, 100 no task. */
    public int taskStatus;
    public int progress;
    public int taskTotal;
    public double rewardCoin;
    /** The cover's background colour, "#RRGGBB". */
    public String coverColor;

    public String coverImgUrl() {
        // The cover image is the coverUrl inherited from GameBodyCell.
        return coverUrl;
    }

    public int videoColor() {
        try {
            // A missing, empty or badly formed colour makes parseColor throw a RuntimeException,
            // and the cover then falls back to black.
            return Color.parseColor(coverColor);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
