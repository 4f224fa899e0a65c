/*
 * Shows a two-button dialog over the feedback form. Stay only dismisses it; leave dismisses it and
 * then runs the listener given at construction, with the leave button as its view.
 */
package com.tool.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tool.componentbase.R;

/**
 * Asked on back from the feedback form: leave (the given listener) or keep writing.
 */
public class FeedbackExitDialog extends Dialog {

    private final View.OnClickListener onExit;

    public FeedbackExitDialog(Context context, View.OnClickListener onExit) {
        super(context);
        this.onExit = onExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback_exit);
        findViewById(R.id.feedback_exit_stay).setOnClickListener(v -> dismiss());
        findViewById(R.id.feedback_exit_leave).setOnClickListener(v -> {
            // Dismissing first means the dialog is already closed whatever onExit then does to the
            // activity.
            dismiss();
            onExit.onClick(v);
        });
    }
}
