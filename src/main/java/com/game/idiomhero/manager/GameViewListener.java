package com.game.idiomhero.manager;

/** What the level asks of the screen around the grid. */
public interface GameViewListener {
    /** The first-level guide is done with. */
    void onGuideHidden();

    /** Idioms completed in a row; 0 when the streak broke. */
    void onComboChanged(int comboCount);
}
