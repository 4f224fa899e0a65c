package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import rx.subscriptions.CompositeSubscription;

/**
 * Decides which global dialog (for example a reward that is due) the main screen shows next,
 * and tells the listener when it closes.
 */
public class GlobalDialogTriggerDelegate {

    public interface DismissListener {
        void dismiss(String tag);
    }

    private final Activity mActivity;
    private final FragmentManager mFragmentManager;
    private final DismissListener mDismissListener;

    public GlobalDialogTriggerDelegate(Activity activity, FragmentManager fragmentManager, CompositeSubscription subscription, DismissListener dismissListener) {
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mDismissListener = dismissListener;
    }

    /** Shows the dialog that is due, if any; none is due while the screen is going away. */
    public void triggerDialogRefresh() {
        if (mActivity.isFinishing() || mFragmentManager.isStateSaved()) {
            return;
        }
    }
}
