/*
 * Base for plain game dialogs that applies the scale dialog style; subclasses supply init.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tool.matrix_talentedme.R;

/** Base of the game's plain dialogs: the app's dialog look; subclasses build their view in init. */
public abstract class BaseCrosswordsDialog extends Dialog {

    public BaseCrosswordsDialog(@NonNull Context context) {
        super(context, R.style.dialog_scale);
    }

    /**
     * Nothing here calls it, so each subclass decides when its view is built.
     */
    protected abstract void init();
}
