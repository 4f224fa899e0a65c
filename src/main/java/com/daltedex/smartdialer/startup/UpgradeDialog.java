/*
 * A framework DialogFragment (android.app, not androidx) with one button, which dismisses it and
 * then calls the registered IBtnClick, if any. getInstance makes it non-cancelable, so back and
 * outside taps don't close it and the button is the only way on.
 */
package com.daltedex.smartdialer.startup;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tool.matrix_talentedme.R;

/**
 * The notice that app-store installs see once before the permission step. Its only button
 * closes it and hands on to the caller.
 */
public class UpgradeDialog extends DialogFragment {

    public interface IBtnClick {
        void onBtnClick();
    }

    private IBtnClick mIBtnClick;

    public static UpgradeDialog getInstance() {
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Set this before the user taps; with no listener, the button just closes the dialog.
     */
    public void setIBtnClick(IBtnClick iBtnClick) {
        mIBtnClick = iBtnClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upgrade, container, false);
        view.findViewById(R.id.upgrade_btn).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mIBtnClick != null) {
                mIBtnClick.onBtnClick();
            }
        });
        return view;
    }
}
