/*
 * Shows a splash ad for a tu, either from material prefetched through bbase.carrack() or by asking
 * carrack to load and show one, and passes the ad's callbacks on to a caller listener through an
 * inner relay listener. Call setPrefetchAd before showSplashAd to pick the prefetch path and to
 * choose whether a presented tu is cached with SplashSceneUtil. release and onDestroy both drop
 * the two listeners, and onDestroy also calls destroyAd for the current tu.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.commercial.SplashSceneUtil;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;

public class SplashAdPresenter extends AbsAdPresenter {
    private static final String TAG = "SplashAdPresenter";
    private ISplashListener mSplashListener;
    private boolean mNeedCacheSplashTu = false;

    /**
     * Always turns prefetch on; the argument only decides whether onPresent caches the tu.
     */
    public void setPrefetchAd(boolean needCacheSplashTu) {
        mPrefetchAd = true;
        mNeedCacheSplashTu = needCacheSplashTu;
    }

    /**
     * 添加开屏广告
     */
    public void showSplashAd(int tu, String factoryName, Activity activity, ViewGroup container, ISplashListener listener) {
        mTu = tu;
        mSplashListener = listener;
        // Empties the container before either path adds the splash view to it.
        container.removeAllViews();
        if (mPrefetchAd) {
            ISplashMaterial material = bbase.carrack().fetchSplashMaterial(tu);
            // With no prefetched material nothing is shown, so the caller's listener hears onError.
            if (material != null) {
                material.showSplash(activity, container, splashListener);
            } else if (splashListener != null) {
                splashListener.onError();
            }
        } else {
            bbase.carrack().showSplash(tu, factoryName, activity, container, splashListener);
        }
    }

    public void release() {
        mSplashListener = null;
        splashListener = null;
    }

    /**
     * Relay handed to the ad SDK. It reads mTu when each callback runs, so logging and caching use
     * the tu of the latest showSplashAd call, and it forwards a callback only while
     * mSplashListener is set.
     */
    private ISplashListener splashListener = new ISplashListener() {
        @Override
        public void onPresent() {
            Log.i(TAG, "onPresent tu: " + mTu);
            if (mSplashListener != null) {
                mSplashListener.onPresent();
            }
            if (mNeedCacheSplashTu) {
                SplashSceneUtil.cacheSplashSceneTu(mTu);
            }
        }

        @Override
        public void onError() {
            Log.i(TAG, "onError tu: " + mTu);
            if (mSplashListener != null) {
                mSplashListener.onError();
            }
        }

        @Override
        public void onClick() {
            Log.i(TAG, "onClick tu: " + mTu);
            if (mSplashListener != null) {
                mSplashListener.onClick();
            }
        }

        @Override
        public void onSkipOrFinish() {
            Log.i(TAG, "onSkipOrFinish tu: " + mTu);
            if (mSplashListener != null) {
                mSplashListener.onSkipOrFinish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unlike release, this also asks the base presenter to destroy the ad for the current tu
        // before the listeners are dropped.
        destroyAd(mTu);
        mSplashListener = null;
        splashListener =null;
    }
}
