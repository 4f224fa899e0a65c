/*
 * Reports the player's choice only once the dialog is gone, so the listener always runs after
 * dismissal, whichever way it happened. The exit button sets mExit before dismissing. The continue
 * button and the back press leave it false, so they end in onContinue.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.daltedex.dialer.base.project.R;

/**
 * A game page's settings: go on playing (the dialog closes, also by back) or leave the game. The
 * listener hears which.
 */
public class SettingDialog extends DialogFragment {

    private OnSettingListener mListener;
    private boolean mExit;

    public void setListener(OnSettingListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_puzzle_setting, container, false);
        view.findViewById(R.id.btn_setting_continue).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_setting_exit).setOnClickListener(v -> {
            // The flag must be set before dismiss, because onDismiss reads it to pick the
            // callback.
            mExit = true;
            dismiss();
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a listener, the dismissal is silent.
        if (mListener == null) return;
        if (mExit) {
            mListener.onExit();
        } else {
            mListener.onContinue();
        }
    }

    public interface OnSettingListener {
        void onContinue();

        void onExit();
    }
}
