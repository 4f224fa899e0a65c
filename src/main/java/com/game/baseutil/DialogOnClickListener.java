package com.game.baseutil;

/** The buttons of a confirm dialog. */
public interface DialogOnClickListener {
    void onMidButtonOneClick();

    void onBottomClick();

    void onCloseClick();
}
