/*
 * onStart hands the dialog's window to setLayout, which subclasses override to size it. show skips
 * silently once the manager has saved its state. dismiss falls back to a state-loss dismissal when
 * it cannot commit normally.
 */
package com.daltedex.dialer.base.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: a transparent window that a subclass sizes in setLayout(Window), and
 * show/dismiss calls that do nothing instead of throwing once the host's state is saved.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so setLayout is skipped
        // then, and it runs again on every start.
        if (getDialog() != null && getDialog().getWindow() != null) {
            setLayout(getDialog().getWindow());
        }
    }

    /**
     * An override should call super to keep the transparent background.
     */
    protected void setLayout(@NonNull Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (manager.isStateSaved()) return;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() == null || isStateSaved()) {
            dismissAllowingStateLoss();
            return;
        }
        super.dismiss();
    }
}
