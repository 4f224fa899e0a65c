/*
 * Shows a non-cancelable dialog with confirm, cancel and close buttons, records a stat event when
 * it is shown and for how it is closed, and tells a listener whether to move the task to the back.
 * Each button click and the back key first set iMoveTaskToBack and then dismiss the dialog. The
 * dismissal runs onDismiss, which passes that flag to the registered OnDialogClickListener.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.tool.supertalent.R;

public class ExitShowDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    private OnDialogClickListener mListener;
    /**
     * Set by the last click or back key before dismissal and read only in onDismiss. Confirm and
     * back set it true; close and cancel leave it false.
     */
    private boolean iMoveTaskToBack = false;
    /**
     * Receives the flag once per dismissal through onDismiss. It is true only after the confirm
     * button or the back key.
     */
    public interface OnDialogClickListener{
        void onDismiss(boolean movTaskTobBackTo);
    }
    public static ExitShowDialogFragment newInstance() {
        return new ExitShowDialogFragment();
    }
    public void setOnDialogClickListener(OnDialogClickListener listener){
        mListener = listener;
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; when none is set, the flag is dropped.
        if (mListener != null) mListener.onDismiss(iMoveTaskToBack);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the dialog is not cancelable, back and outside touches don't close it by
        // themselves. The back key is handled in onKey instead.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.dialog_exit_show, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(com.tool.componentbase.R.id.iv_close).setOnClickListener(this);
        view.findViewById(com.tool.matrix_talentedme.R.id.iv_confirm).setOnClickListener(this);
        view.findViewById(com.tool.matrix_talentedme.R.id.iv_cancel).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The dialog spans the full width, wraps its content height, and dims the background
            // to 0.75.
            window.setDimAmount(0.75f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A dialog hands key events to its OnKeyListener first, so back still reaches onKey even
        // though the dialog is not cancelable.
        getDialog().setOnKeyListener(this);
        StatRecorder.recordEvent("path_game_center", "redeem_dialog_show");
    }

    @Override
    public void onClick(View v) {
        // Reset first so a value from an earlier event never carries into this dismissal; only
        // confirm turns it back on.
        iMoveTaskToBack = false;
        if (v.getId() == com.tool.matrix_talentedme.R.id.iv_confirm) {
            StatRecorder.recordEvent("path_game_center", "redeem_dialog_quit");
            iMoveTaskToBack = true;
        } else if (v.getId() == com.tool.componentbase.R.id.iv_close) {
            StatRecorder.recordEvent("path_game_center", "redeem_dialog_close");
        } else if (v.getId() == com.tool.matrix_talentedme.R.id.iv_cancel) {
            StatRecorder.recordEvent("path_game_center", "redeem_dialog_return");
        }
        // Every click dismisses, whatever the id. State loss is allowed, so dismissing still works
        // after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is treated like confirm: it sets the flag true. Returning true consumes the key,
        // and every other key returns false unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatRecorder.recordEvent("path_game_center", "redeem_dialog_systemback");
            iMoveTaskToBack = true;
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
