/*
 * Process-wide singleton through which the start dialog and screen buttons reach the current
 * WordGameController; each call is a no-op while none is attached. The controller's constructor
 * attaches it and its release detaches it.
 */
package com.game.idiomhero.manager;

/**
 * Joins the screen's buttons to the level being played: the controller created last registers
 * itself here and leaves on release.
 */
public class GameManager {

    private static final GameManager INSTANCE = new GameManager();

    private WordGameController controller;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    /**
     * A newer controller simply replaces the old one.
     */
    void attach(WordGameController controller) {
        this.controller = controller;
    }

    /**
     * Only the attached controller can clear the slot, so releasing an older controller never
     * unhooks a newer one.
     */
    void detach(WordGameController controller) {
        if (this.controller == controller) {
            this.controller = null;
        }
    }

    /** The start dialog's start button: the level's clock may run from now on. */
    public void startGame() {
        if (controller != null) {
            controller.start();
        }
    }

    /** The screen is back in front: the grid and the pool are drawn again. */
    public void resume() {
        if (controller != null) {
            controller.refreshViews();
        }
    }

    /** Checked at each level start: the board and the pool show the new level's state. */
    public void refresh() {
        // Same effect as resume: both only redraw the board and pool.
        if (controller != null) {
            controller.refreshViews();
        }
    }

    /** The hint button was used: the first-level guide is no longer needed. */
    public void onHintClicked() {
        if (controller != null) {
            controller.hideGuide();
        }
    }
}
