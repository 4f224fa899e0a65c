package com.daltedex.smartdialer.gamecenter.sign;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;

import rx.subscriptions.CompositeSubscription;

/**
 * The sign-in entry of the benefit tab's bottom row (view iv_sign_entry). It opens
 * GameCenterSignDialogFragment with the listener given here; fetching the sign-in state comes with
 * that dialog's issue, so for now the entry only shows.
 */
public class SignEntryView {

    private final View mEntry;
    private final FragmentManager mFragmentManager;
    private GameCenterSignDialogFragment.OnDialogClickListener mListener;

    public SignEntryView(View root, FragmentManager fragmentManager) {
        mEntry = root.findViewById(com.tool.matrix_talentedme.R.id.iv_sign_entry);
        mFragmentManager = fragmentManager;
    }

    public void setOnDialogClickListener(GameCenterSignDialogFragment.OnDialogClickListener listener) {
        mListener = listener;
    }

    public void fetchSignInfo(CompositeSubscription subscriptions) {
    }

    public void fetchTimeRewardInfo() {
    }

    public void clear() {
        mListener = null;
    }
}
