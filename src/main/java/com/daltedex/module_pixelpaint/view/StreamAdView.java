/*
 * Shows one stream ad card in an AdContainer. Each showAd destroys the previous presenter and
 * starts a new one on the normal or the coupon ad space, and the fetch result makes this view
 * visible or gone. Disabling only blocks later showAd calls and leaves a card already shown in
 * place.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.eldedor.android.mediation.api.IMaterial;

/**
 * A slot showing an embedded (stream) ad card; while disabled showAd does nothing. The coupon mode
 * picks the ad space.
 */
public class StreamAdView extends FrameLayout {

    private static final int TU_STREAM = 128812;
    private static final int TU_STREAM_COUPON = 128814;

    /**
     * True by default, so showAd works until setEnable(false).
     */
    private boolean enable = true;
    private boolean couponMode;
    private EmbededAdPresenter presenter;
    private AdContainer container;

    public StreamAdView(Context context) {
        this(context, null);
    }

    public StreamAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setMode(boolean autoRefresh, boolean couponMode) {
        // Read by the next showAd, not by one already running.
        this.couponMode = couponMode;
    }

    public void showAd() {
        if (!enable) return;
        if (presenter != null) presenter.onDestroy();
        presenter = new EmbededAdPresenter(couponMode ? TU_STREAM_COUPON : TU_STREAM);
        // The container is made once and reused by every later showAd.
        if (container == null) {
            container = new AdContainer(getContext());
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A failed fetch or a disabled ad hides the whole view; a click does nothing here.
        presenter.showEmbededAd(container, null, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onFetchAdFailed() {
                setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {
                setVisibility(View.GONE);
            }
        });
    }

    public void onDestroy() {
        // Nulled so a later showAd has no presenter to destroy and simply starts anew.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
