/*
 * Runs one reward video. After the gate check the loading dialog is shown and a video fetched. On
 * failure, onFetchAdFailed dismisses the dialog and tells the listener. On success the dialog
 * goes, the previous material for the tu is replaced, the material's space and eCPM are saved, and
 * the video is shown. Player events are forwarded to the listener, and a verified reward is
 * reported as onReward followed by onVideoComplete. onDestroy destroys the kept material,
 * dismisses the dialog and drops the listener.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterialListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays a reward video for one ad space (tu) and passes its course to the caller's listener:
 * fetched, shown, reward verified and video complete, closed. With ads switched off the listener
 * hears onAdDisable and nothing is played.
 */
public class RewardAdPresenter extends AbsAdPresenter {
    private static final String TAG = "RewardAdPresenter";

    private final Context mContext;
    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;
    /**
     * Whether the presenter claims the coupon itself after the reward. Every caller in the tree
     * claims its own reward and turns this off.
     */
    private boolean mAutoGetCoupon = true;
    /**
     * Reported by getUsedTu; it stays 0 until a video has been fetched.
     */
    private int mUsedTu;
    /**
     * Reported by getEcpm; it stays 0 until a video has been fetched.
     */
    private int mEcpm;

    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
    }

    public void setLoadingDialog(AbsLoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    public AbsLoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void setAutoGetCoupon(boolean autoGetCoupon) {
        mAutoGetCoupon = autoGetCoupon;
    }

    /** The tu of the video last played. */
    public int getUsedTu() {
        return mUsedTu;
    }

    /** The eCPM of the video last played. */
    public int getEcpm() {
        return mEcpm;
    }

    /**
     * @param extras extra request parameters; no caller passes any
     */
    public void startRewardAD(Map<String, Object> extras) {
        if (!AdGateUtil.isAdOpen()) {
            TLog.i(TAG, "ad closed, tu: " + mTu);
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        // Shown before the fetch and dismissed on either outcome: by onFetchAdFailed on failure,
        // or right after a material arrives.
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
        IIncentiveMaterial material = bbase.carrack().fetchIncentiveMaterial(mTu);
        if (material == null) {
            onFetchAdFailed();
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
        // The earlier material for the tu is destroyed before the new one is kept, so at most one
        // reward video per tu is held.
        destroyAd(mTu);
        keepMaterial(material);
        // Taken from the material itself, not copied from mTu.
        mUsedTu = material.getMaterialSpace();
        // The material's eCPM is cast to int, dropping any fraction.
        mEcpm = (int) material.getEcpm();
        if (mListener != null) {
            mListener.onFetchAdSuccess(material);
        }
        final List<Object> materials = new ArrayList<>();
        materials.add(material);
        material.show(new IMaterialListener() {
            @Override
            public void onShown() {
                if (mListener != null) mListener.onAdShow();
            }

            @Override
            public void onClick() {
                if (mListener != null) mListener.onAdClick();
            }

            @Override
            public void onReward() {
                if (mListener != null) {
                    // One reward event yields both callbacks in this order, so completion is
                    // always heard right after the reward.
                    mListener.onReward(materials);
                    mListener.onVideoComplete();
                }
            }

            @Override
            public void onClose() {
                if (mListener != null) mListener.onAdClose(materials);
            }
        });
    }

    /** No video could be fetched: the loading dialog goes and the listener hears it. */
    public void onFetchAdFailed() {
        // The dialog and the listener are each null-checked, so this works before either is set
        // and after onDestroy.
        TLog.i(TAG, "fetch failed, tu: " + mTu);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
        if (mListener != null) {
            mListener.onFetchAdFailed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
        // After this, events from a video still playing reach no listener.
        mListener = null;
    }
}
