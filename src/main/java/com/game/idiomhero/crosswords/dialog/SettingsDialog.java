/*
 * Pause menu whose continue button only closes the dialog and whose exit button also finishes the
 * hosting activity.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.tool.matrix_talentedme.R;

/** The game's pause menu: go on with the level, or leave it. */
public class SettingsDialog extends Dialog {

    public SettingsDialog(Activity activity) {
        super(activity, com.tool.supertalent.R.style.dialog_scale);
        setContentView(R.layout.dialog_idiom_settings);
        findViewById(R.id.settings_continue).setOnClickListener(v -> dismiss());
        findViewById(R.id.settings_exit).setOnClickListener(v -> {
            dismiss();
            // Ends the screen after closing the dialog, so no window is left tied to a finishing
            // activity.
            activity.finish();
        });
    }
}
