/*
 * Keeps every material a subclass fetched in one list. destroyAd destroys and drops those whose
 * material space equals the given tu and leaves the others; onDestroy does this for the
 * presenter's own tu.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the ad presenters: the ad space (tu) asked for, and the materials fetched for it, which
 * are destroyed with the presenter.
 */
public abstract class AbsAdPresenter {
    protected boolean mPrefetchAd;
    protected int mTu;
    private final List<IMaterial> mMaterials = new ArrayList<>();

    protected void keepMaterial(IMaterial material) {
        mMaterials.add(material);
    }

    /** Destroys the materials fetched for tu. */
    protected void destroyAd(int tu) {
        // The iterator's remove drops entries during the walk without a
        // ConcurrentModificationException.
        Iterator<IMaterial> it = mMaterials.iterator();
        while (it.hasNext()) {
            IMaterial material = it.next();
            if (material.getMaterialSpace() == tu) {
                material.destroy();
                it.remove();
            }
        }
    }

    public void onDestroy() {
        destroyAd(mTu);
    }
}
