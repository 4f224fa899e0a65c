package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import rx.subscriptions.CompositeSubscription;

/**
 * The main screen's app-upgrade check. No upgrade is offered here (the upgrade service is not
 * part of this build), so the check ends at once in the listener, and the screen goes on with
 * its other dialogs.
 */
public class EzUpgradeDelegate {

    public interface IUpgradeFailedListener {
        void call();
    }

    private final IUpgradeFailedListener mListener;

    public EzUpgradeDelegate(View root, FragmentManager fragmentManager, IUpgradeFailedListener listener, CompositeSubscription subscription) {
        mListener = listener;
    }

    public void doEzUpgradeCheck() {
        if (mListener != null) {
            mListener.call();
        }
    }
}
