/*
 * Wraps a level's time limit for the screen; WordGameController builds a new one from the level's
 * time on each request.
 */
package com.game.idiomhero.crosswords.data;

/** A level's time limit. */
public class PassLimit {
    /** Seconds to fill every blank. */
    public int timeLimitSec1;

    public PassLimit(int timeLimitSec1) {
        this.timeLimitSec1 = timeLimitSec1;
    }
}
