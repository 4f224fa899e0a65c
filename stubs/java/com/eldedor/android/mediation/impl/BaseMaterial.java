/*
 * Stand-in for the eldedor mediation SDK: what every network's ad has in common (its ad space, its
 * place in the waterfall, its eCPM) and the reports it passes to the app's listener.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMaterialListener;

public abstract class BaseMaterial implements IMaterial {

    /** Every stand-in material bids the same. */
    public static final double ECPM = 100.0;

    private final int mTu;
    private final int mSspId;
    protected IMaterialListener mListener;
    private boolean mDestroyed;

    protected BaseMaterial(int tu, int sspId) {
        mTu = tu;
        mSspId = sspId;
    }

    @Override
    public int getMaterialSpace() {
        return mTu;
    }

    @Override
    public double getEcpm() {
        return ECPM;
    }

    public double getUpdatedEcpm() {
        return ECPM;
    }

    public String getConfigId() {
        return "stand-in";
    }

    public int getSSPId() {
        return mSspId;
    }

    public String getPlacement() {
        return String.valueOf(mTu);
    }

    public int getOuterGroupIndex() {
        return 0;
    }

    public int getInnerGroupIndex() {
        return 0;
    }

    public void onSSPShown() {
        if (mListener != null) mListener.onShown();
    }

    public void onClick() {
        if (mListener != null) mListener.onClick();
    }

    public void onReward() {
        if (mListener != null) mListener.onReward();
    }

    public void onClose() {
        if (mListener != null) mListener.onClose();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
