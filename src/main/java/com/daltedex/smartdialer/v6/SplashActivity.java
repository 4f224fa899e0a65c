/*
 * Runs app init when created. When ads are closed it moves on at once; otherwise it shows a splash
 * ad in the layout's container and moves on when the ad errors, is skipped or finishes. next() is
 * the only exit: it opens the tab screen and finishes this one, at most once. onDestroy releases
 * the ad presenter.
 */
package com.daltedex.smartdialer.v6;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.module_pixelpaint.commercial.ads.presenter.SplashAdPresenter;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.eldedor.android.mediation.api.ISplashListener;
import com.tool.matrix_talentedme.R;

/**
 * The splash screen that follows the start-up gate: it fetches the app's init config, shows the
 * splash ad when ads are open, and then opens the main screen.
 */
public class SplashActivity extends FragmentActivity {

    /** The splash scene's ad space. */
    static final int TU_SPLASH = 128083;

    private SplashAdPresenter mSplashAdPresenter;
    private boolean mNextStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Init runs before the ad check, so it happens on both paths.
        InitApp.init();
        if (!AdGateUtil.isAdOpen()) {
            next();
            return;
        }
        mSplashAdPresenter = new SplashAdPresenter();
        ViewGroup container = findViewById(R.id.splash_container);
        mSplashAdPresenter.showSplashAd(TU_SPLASH, null, this, container, new ISplashListener() {
            @Override
            public void onPresent() {
            }

            @Override
            public void onError() {
                next();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onSkipOrFinish() {
                next();
            }
        });
    }

    private void next() {
        // next() has three callers; the flag turns every call after the first into a no-op, so the
        // tab screen starts only once.
        if (mNextStarted) {
            return;
        }
        mNextStarted = true;
        TPDTabActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only on the ads path, so the closed-ads path has nothing to
        // release.
        if (mSplashAdPresenter != null) {
            mSplashAdPresenter.onDestroy();
        }
    }
}
