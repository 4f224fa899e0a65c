/*
 * Loads one embedded ad into a lazily made AdContainer through an EmbededAdPresenter. It reports
 * the ad's show and click to a stat path and to the bound listener. Set the context, listener and
 * game name before requestStreamAd, because its callbacks read them. onDestroy releases the
 * presenter and the held material and drops the listener; a later request then builds a fresh
 * presenter.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The native ad card at the bottom of a reward dialog. It stays hidden until a card is shown; the
 * owner hears shown, clicked or failed through its BottomStreamListener.
 */
public class DialogBottomStreamAdView extends FrameLayout {

    public interface BottomStreamListener {
        void onAdClick();

        void onAdShow(IEmbeddedMaterial material);

        void onAdFailed();
    }

    /**
     * Context for Glide; when it is null, the view's own context is used.
     */
    private Context mUseContext;
    private BottomStreamListener mListener;
    private String mGameName = "";
    /**
     * Made once and kept across requests; each new card goes into the same container.
     */
    private AdContainer mAdContainer;
    /**
     * Created on the first request with that call's tu. Later requests reuse it, so a different tu
     * or width takes effect only after onDestroy.
     */
    private EmbededAdPresenter mPresenter;
    /**
     * The one material held now; it is destroyed and replaced when a newer one arrives.
     */
    private IEmbeddedMaterial mMaterial;

    public DialogBottomStreamAdView(Context context) {
        super(context);
    }

    public DialogBottomStreamAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogBottomStreamAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The context the card's images load with (the dialog's). */
    public void setUseContext(Context context) {
        mUseContext = context;
    }

    public void bindListener(BottomStreamListener listener) {
        mListener = listener;
    }

    /** The game the dialog belongs to, recorded with the card. */
    public void bindData(String gameName) {
        mGameName = gameName == null ? "" : gameName;
    }

    /** Asks for a card of width x height dp for tu. */
    public void requestStreamAd(int tu, int width, int height) {
        if (mAdContainer == null) {
            mAdContainer = new AdContainer(getContext());
            addView(mAdContainer, new LayoutParams(DensityUtil.dp2px(width), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mPresenter == null) {
            mPresenter = new EmbededAdPresenter(tu);
            // The template width is set in pixels, once per presenter.
            bbase.carrack().setTemplateSize(tu, DensityUtil.dp2px(width));
        }
        // A new custom view per request, with its banner height set from the height in dp.
        final AdCustomMaterialView customView = new AdCustomMaterialView(R.layout.ad_dialog_bottom_stream);
        customView.getBannerView().getLayoutParams().height = DensityUtil.dp2px(height);
        mPresenter.showEmbededAd(mAdContainer, customView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Destroys the earlier card's material so only one is held.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // Any other kind of material stops here: nothing is recorded and the listener
                // hears nothing.
                if (!(material instanceof IEmbeddedMaterial)) {
                    return;
                }
                mMaterial = (IEmbeddedMaterial) material;
                String url = mMaterial.getBannerUrl();
                Context context = mUseContext != null ? mUseContext : getContext();
                // The banner image loads only when the url is non-empty and the banner is an
                // ImageView.
                if (!TextUtils.isEmpty(url) && customView.getBannerView() instanceof ImageView) {
                    Glide.with(context).load(url).into((ImageView) customView.getBannerView());
                }
                record("bottom_stream_ad_show");
                if (mListener != null) {
                    mListener.onAdShow(mMaterial);
                }
            }

            @Override
            public void onFetchAdFailed() {
                if (mListener != null) {
                    mListener.onAdFailed();
                }
            }

            // A disabled ad reports nothing to the listener.
            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdClick() {
                record("bottom_stream_ad_click");
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        });
    }

    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
        mListener = null;
    }

    /**
     * Each event goes to the path_puzzle stat with the bound game name, which is empty when none
     * was given.
     */
    private void record(String event) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", event);
        data.put("game_name", mGameName);
        StatRecorder.record("path_puzzle", data);
    }
}
