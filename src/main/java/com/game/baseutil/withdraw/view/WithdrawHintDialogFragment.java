/*
 * One-button message dialog. The message goes through the arguments, but the listener is a plain
 * field set on the new instance. A recreated dialog therefore has no listener, and its button only
 * dismisses.
 */
package com.game.baseutil.withdraw.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.game.baseutil.DialogOnClickListener;
import com.tool.matrix_talentedme.R;

/** A message on the withdraw page with one button ("知道了"). */
public class WithdrawHintDialogFragment extends BaseDialogFragment {

    /**
     * Only onBottomClick is ever called.
     */
    private DialogOnClickListener listener;

    public static WithdrawHintDialogFragment newInstance(String message, boolean cancelable, DialogOnClickListener listener) {
        WithdrawHintDialogFragment fragment = new WithdrawHintDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_dlg_hint, container, false);
        ((TextView) view.findViewById(R.id.withdraw_hint_message)).setText(requireArguments().getString("message"));
        view.findViewById(R.id.withdraw_hint_ok).setOnClickListener(v -> {
            // Dismisses first, then notifies, so the listener runs while the dialog is already
            // closing.
            dismissAllowingStateLoss();
            if (listener != null) listener.onBottomClick();
        });
        return view;
    }
}
