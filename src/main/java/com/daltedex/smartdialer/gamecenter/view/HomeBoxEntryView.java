package com.daltedex.smartdialer.gamecenter.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import rx.subscriptions.CompositeSubscription;

/**
 * The treasure-box entry of the benefit tab's bottom row (view iv_box_entry). Its dialog,
 * HomeBoxDialogFragment, is not in the build yet, so for now the entry only shows; the listener
 * is kept for the dialog's close.
 */
public class HomeBoxEntryView {

    public interface OnDialogClickListener {
        void onClose();
    }

    private final View mEntry;
    private final FragmentManager mFragmentManager;
    private OnDialogClickListener mListener;

    public HomeBoxEntryView(View root, FragmentManager fragmentManager) {
        mEntry = root.findViewById(com.tool.matrix_talentedme.R.id.iv_box_entry);
        mFragmentManager = fragmentManager;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public void fetchBoxInfo(CompositeSubscription subscriptions) {
    }

    public void clear() {
        mListener = null;
    }
}
