/*
 * A tap on the box entry either shows the cached box info at once or fetches it first and shows
 * the dialog when it arrives. mShowOnFetch remembers that a tap is waiting. A fetch started
 * without a tap only refreshes the cache. showDialog does nothing when the host's state is saved
 * or a "home_box" dialog is already added, and it relays the dialog's dismissal to the listener,
 * which clear removes.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.gamecenter.fragment.HomeBoxDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import rx.subscriptions.CompositeSubscription;

/**
 * The treasure-box entry of the benefit tab's bottom row (view iv_box_entry). It keeps the box's
 * reward from the server and, on a tap when logged in, opens HomeBoxDialogFragment with it; the
 * listener hears when the box dialog, or the reward dialog after it, closes.
 */
public class HomeBoxEntryView {

    public interface OnDialogClickListener {
        void onClose();
    }

    private final View mEntry;
    private final FragmentManager mFragmentManager;
    private OnDialogClickListener mListener;
    private HomeBoxInfo mInfo;
    /**
     * Set by a tap that found no cached info. Any reply or error resets it, so a waiting tap leads
     * to the dialog or the failure toast at most once.
     */
    private boolean mShowOnFetch;

    public HomeBoxEntryView(View root, FragmentManager fragmentManager) {
        mEntry = root.findViewById(com.tool.matrix_talentedme.R.id.iv_box_entry);
        mFragmentManager = fragmentManager;
        mEntry.setOnClickListener(v -> {
            if (!LoginChecker.isNext()) {
                return;
            }
            // Cached info from an earlier fetch is shown as it is, without fetching again.
            if (mInfo != null) {
                showDialog();
            } else {
                mShowOnFetch = true;
                fetchBoxInfo(null);
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    /** Fetches the box's reward; the request joins {@code subscriptions} when given. */
    public void fetchBoxInfo(CompositeSubscription subscriptions) {
        // When not logged in, no request is made, and a waiting tap's flag stays set until a later
        // fetch answers.
        if (!LoginChecker.isLogined()) {
            return;
        }
        rx.Subscription s = NetApiManager.getInstance().treasureBoxInfo(new NetApiManager.ObserverCallBack<BaseResponse<HomeBoxInfo>>() {
            @Override
            public void onNext(BaseResponse<HomeBoxInfo> response) {
                // Only code 2000 with a non-null result replaces the cache; a failed reply keeps
                // the last good info.
                if (response.resultCode == 2000 && response.result != null) {
                    mInfo = response.result;
                    if (mShowOnFetch) {
                        showDialog();
                    }
                } else if (mShowOnFetch) {
                    ToastUtil.showMessageInCenter(mEntry.getContext(), "获取宝箱信息失败，请稍候重试～");
                }
                mShowOnFetch = false;
            }

            @Override
            public void onError(Throwable e) {
                if (mShowOnFetch) {
                    ToastUtil.showMessageInCenter(mEntry.getContext(), "获取宝箱信息失败，请稍候重试～");
                }
                mShowOnFetch = false;
            }
        });
        // Without a set, the request is still made, but nothing here keeps its subscription.
        if (subscriptions != null) {
            subscriptions.add(s);
        }
    }

    private void showDialog() {
        mShowOnFetch = false;
        // Showing after the state is saved would throw, and the tag check stops a second box
        // dialog from opening over one already added.
        if (mFragmentManager.isStateSaved() || mFragmentManager.findFragmentByTag("home_box") != null) {
            return;
        }
        HomeBoxDialogFragment dialog = HomeBoxDialogFragment.newInstance(mInfo.coins, mInfo.hasCoupon);
        // The listener is read when the dialog closes, so after clear() the close goes unreported.
        dialog.setOnDismissListener(d -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
        dialog.show(mFragmentManager, "home_box");
    }

    public void clear() {
        mListener = null;
    }
}
