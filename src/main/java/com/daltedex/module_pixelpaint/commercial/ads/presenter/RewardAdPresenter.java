package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;

import java.util.ArrayList;

/** TEMP (the ad layer's): a reward video that plays at once: shown, rewarded, complete, closed. */
public class RewardAdPresenter {
    private final IRewardPopListener mListener;
    private Dialog mLoadingDialog;

    public RewardAdPresenter(Context context, int adId, IRewardPopListener listener) {
        mListener = listener;
    }

    public void setLoadingDialog(Dialog dialog) {
        mLoadingDialog = dialog;
    }

    public Dialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void setAutoGetCoupon(boolean auto) {
    }

    public void startRewardAD(Object extra) {
        mListener.onAdShow();
        mListener.onReward(new ArrayList<>());
        mListener.onVideoComplete();
        mListener.onAdClose(new ArrayList<>());
    }

    public int getUsedTu() {
        return 0;
    }

    public int getEcpm() {
        return 0;
    }

    public void onDestroy() {
    }
}
