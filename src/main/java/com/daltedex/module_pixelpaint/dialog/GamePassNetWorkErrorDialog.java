/*
 * Builds its layout in the constructor with a scale style and two buttons; since it is not
 * cancelable, it closes only through them.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.tool.matrix_talentedme.R;

/** The level's reward could not be fetched: retry, or leave. */
public class GamePassNetWorkErrorDialog extends Dialog {

    public interface NetWorkListener {
        void retry();

        void dismiss();
    }

    public GamePassNetWorkErrorDialog(Activity activity, NetWorkListener listener) {
        super(activity, com.tool.supertalent.R.style.dialog_scale);
        setContentView(R.layout.dialog_game_pass_network_error);
        setCancelable(false);
        findViewById(R.id.network_error_retry).setOnClickListener(v -> {
            dismiss();
            // Each button dismisses first, then calls the listener, which must not be null; its
            // dismiss is the listener's own method, not the dialog's.
            listener.retry();
        });
        findViewById(R.id.network_error_close).setOnClickListener(v -> {
            dismiss();
            listener.dismiss();
        });
    }
}
