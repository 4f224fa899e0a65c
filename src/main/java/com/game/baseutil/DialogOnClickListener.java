/*
 * Because the class is abstract, it is used only through subclasses; each callback does nothing
 * until a subclass overrides it.
 */
package com.game.baseutil;

/** The buttons of a confirm dialog; a listener overrides the ones its dialog has. */
public abstract class DialogOnClickListener {
    public void onMidButtonOneClick() {
    }

    public void onBottomClick() {
    }

    public void onCloseClick() {
    }

    public void onLeftClick() {
    }
}
