/*
 * Called by WordGameController exactly once per level, after the clock is stopped and the level is
 * marked over.
 */
package com.game.idiomhero.manager;

/** How a level ends: every blank filled right, or the time ran out. */
public interface GameStateListener {
    void onGamePassed();

    void onGameFailed();
}
