/*
 * Holds one AdContainer that spans the block's width and asks the presenter to fill it. The block
 * stays hidden until a fetch succeeds. Each successful fetch swaps in the new material and
 * destroys the previous one, so at most one material is held at a time. A failed or disabled fetch
 * hides the block again without releasing the material it holds.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.matrix_talentedme.R;

/**
 * The brand ("laxin") block of the benefit tab, which hosts a partner's ad card: fetched through
 * the embedded-ad presenter when the block is made and each time the tab comes back; with no ad it
 * stays hidden.
 */
public class BrandLaxinView extends FrameLayout {

    private final AdContainer mContainer;
    private final EmbededAdPresenter mPresenter = new EmbededAdPresenter(Constants.AD_EMBEDED_TU);
    private IMaterial mMaterial;

    public BrandLaxinView(Context context) {
        super(context);
        mContainer = new AdContainer(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hidden first, so nothing shows before the first fetch answers.
        setVisibility(GONE);
        updateAd();
    }

    public void updateAd() {
        // A new AdCustomMaterialView is built for each fetch, and these callbacks are the only
        // place the block's visibility changes after construction.
        mPresenter.showEmbededAd(mContainer, new AdCustomMaterialView(R.layout.ad_dialog_bottom_stream), new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Only one card is held: the one it replaces is released.
                if (mMaterial != null) mMaterial.destroy();
                mMaterial = material;
                setVisibility(VISIBLE);
            }

            @Override
            public void onFetchAdFailed() {
                setVisibility(GONE);
            }

            @Override
            public void onAdDisable() {
                setVisibility(GONE);
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    public void onResume() {
        updateAd();
    }

    public void onStop() {
    }
}
