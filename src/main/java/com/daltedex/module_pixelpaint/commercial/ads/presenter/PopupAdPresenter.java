/*
 * One show runs like this: gate check, optional loading dialog, fetch, dialog dismissed. On
 * success, the old material for the tu is destroyed, and the new one is kept and shown with a
 * listener that forwards each event. startPopupAD and showCacheTableScreenTu share that path and
 * differ only in showing the loading dialog, which is set separately and may be absent. onDestroy
 * destroys the kept material, dismisses the dialog and drops the listener, so later ad events are
 * ignored.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.eldedor.android.mediation.api.IMaterialListener;
import com.eldedor.android.mediation.api.IPopupMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a popup (interstitial) ad for one ad space (tu) and passes its course to the caller's
 * listener: fetched, shown, clicked, closed. With ads switched off the listener hears onAdDisable.
 */
public class PopupAdPresenter extends AbsAdPresenter {
    private static final String TAG = "PopupAdPresenter";

    private final Context mContext;
    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;

    public PopupAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
    }

    public void setLoadingDialog(AbsLoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    /** Fetches the popup behind the loading dialog, then shows it. */
    public void startPopupAD() {
        showPopup(true);
    }

    /** Shows the popup already at hand for the tu, without the loading dialog. */
    public void showCacheTableScreenTu() {
        showPopup(false);
    }

    private void showPopup(boolean withLoading) {
        if (!AdGateUtil.isAdOpen()) {
            TLog.i(TAG, "ad closed, tu: " + mTu);
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        // The dialog is shown only on the loading path but dismissed on both, before the fetch
        // result is checked, so it never stays up after a failure.
        if (withLoading && mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
        IPopupMaterial material = bbase.carrack().fetchPopupMaterial(mTu);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
        if (material == null) {
            TLog.i(TAG, "fetch failed, tu: " + mTu);
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }
        // One material per tu: the previous popup's material is destroyed before the new one is
        // stored.
        destroyAd(mTu);
        keepMaterial(material);
        if (mListener != null) {
            mListener.onFetchAdSuccess(material);
        }
        // The list is built once, and the same instance, holding just this material, goes to both
        // onReward and onAdClose.
        final List<Object> materials = new ArrayList<>();
        materials.add(material);
        material.show(new IMaterialListener() {
            @Override
            public void onShown() {
                // Each forward checks the listener again, because onDestroy may clear it between
                // the show and the event.
                if (mListener != null) mListener.onAdShow();
            }

            @Override
            public void onClick() {
                if (mListener != null) mListener.onAdClick();
            }

            @Override
            public void onReward() {
                if (mListener != null) mListener.onReward(materials);
            }

            @Override
            public void onClose() {
                if (mListener != null) mListener.onAdClose(materials);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
        mListener = null;
    }
}
