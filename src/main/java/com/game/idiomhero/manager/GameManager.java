package com.game.idiomhero.manager;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Joins the screen's buttons to the level being played: the controller created last registers
 * itself here and leaves on release.
 */
public class GameManager {

    /** Hints a new player gets once. */
    public static final int NEW_USER_HINTS = 3;

    private static final GameManager INSTANCE = new GameManager();

    private WordGameController controller;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    void attach(WordGameController controller) {
        this.controller = controller;
    }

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

    /** Checked at each level start: a new player gets the first hints. */
    public void refresh() {
        if (!PrefUtil.getKeyBoolean("idiom_new_user_hints_given", false)) {
            PrefUtil.setKey("idiom_new_user_hints_given", true);
            GamePropsCountHelper.getInstance().addProp(GamePropsCountHelper.TYPE_HINT, GamePropsCountHelper.SOURCE_NEW_USER, NEW_USER_HINTS);
        }
    }

    /** The hint button was used: the first-level guide is no longer needed. */
    public void onHintClicked() {
        if (controller != null) {
            controller.hideGuide();
        }
    }
}
