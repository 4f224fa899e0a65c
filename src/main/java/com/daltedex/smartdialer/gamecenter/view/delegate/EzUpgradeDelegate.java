package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.daltedex.ezdist.EzUpgradeClient;

import rx.subscriptions.CompositeSubscription;

/**
 * The main screen's app-upgrade check through the ezdist client: when the check ends without an
 * upgrade dialog, the listener hears it on the main thread and the screen goes on with its other
 * dialogs.
 */
public class EzUpgradeDelegate {

    public interface IUpgradeFailedListener {
        void call();
    }

    private final View mRoot;
    private final IUpgradeFailedListener mListener;

    public EzUpgradeDelegate(View root, FragmentManager fragmentManager, IUpgradeFailedListener listener, CompositeSubscription subscription) {
        mRoot = root;
        mListener = listener;
    }

    public void doEzUpgradeCheck() {
        EzUpgradeClient.checkUpgrade(() -> mRoot.post(() -> {
            if (mListener != null) {
                mListener.call();
            }
        }));
    }
}
