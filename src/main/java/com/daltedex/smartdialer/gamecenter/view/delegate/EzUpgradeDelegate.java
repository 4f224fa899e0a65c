/*
 * Sets a main-looper Handler as UpgradeHttpClient's static mMainHandler, then starts the upgrade
 * check. The handler's message and the check's completion each lead to goOn on their own path. The
 * listener is called once for each path that reaches it.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.ezdist.UpgradeHttpClient;
import com.daltedex.ezdist.UpgradeOfferDialog;
import com.daltedex.ezdist.model.UpgradeDataBean;

import rx.subscriptions.CompositeSubscription;

/**
 * The main screen's app-upgrade check through the ezdist client: an offered upgrade (what 0 on
 * UpgradeHttpClient.mMainHandler) shows its dialog, and when that closes, or the check ends
 * without one, the listener hears it on the main thread and the screen goes on with its other
 * dialogs.
 */
public class EzUpgradeDelegate {

    public interface IUpgradeFailedListener {
        void call();
    }

    private final View mRoot;
    private final FragmentManager mFragmentManager;
    private final IUpgradeFailedListener mListener;

    public EzUpgradeDelegate(View root, FragmentManager fragmentManager, IUpgradeFailedListener listener, CompositeSubscription subscription) {
        mRoot = root;
        mFragmentManager = fragmentManager;
        mListener = listener;
    }

    public void doEzUpgradeCheck() {
        // The handler is a static field, so each check replaces the one that any earlier delegate
        // installed.
        UpgradeHttpClient.mMainHandler = new Handler(Looper.getMainLooper(), msg -> {
            // When the host's state is saved the offer dialog is skipped and the screen goes on,
            // because showing it then would throw.
            if (msg.what == 0 && msg.obj instanceof UpgradeDataBean && !mFragmentManager.isStateSaved()) {
                UpgradeOfferDialog.newInstance((UpgradeDataBean) msg.obj, this::goOn).show(mFragmentManager, "upgrade_offer");
            } else {
                goOn();
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never reached.
            return true;
        });
        // Posting through the root view runs goOn on the main thread, whatever thread the
        // completion callback comes on.
        EzUpgradeClient.checkUpgrade(() -> mRoot.post(this::goOn));
    }

    private void goOn() {
        if (mListener != null) {
            mListener.call();
        }
    }
}
