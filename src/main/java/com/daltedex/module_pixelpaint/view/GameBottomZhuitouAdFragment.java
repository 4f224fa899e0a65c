/*
 * Puts a DialogBottomStreamAdView, built in onCreateView, under the game. When the ad is tapped,
 * it pauses the game's timer through TimerListener and resumes it at the fragment's next onResume.
 * Call setMode and bindTimerListener before the view is created, since onCreateView reads the mode
 * and tu only once.
 */
package com.daltedex.module_pixelpaint.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

/**
 * The stream ad under a game board. A tap on the ad leaves the game for a while: the game's
 * clock stops and starts again when the player is back.
 */
public class GameBottomZhuitouAdFragment extends Fragment {

    public interface TimerListener {
        void onResume();

        void onPause();
    }

    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 80;

    private boolean zhuitou;
    private boolean couponCenter;
    private int tu;
    private TimerListener timerListener;
    /**
     * Set by an ad click and cleared by the next onResume, so each tap resumes the timer once and
     * ordinary resumes leave it alone.
     */
    private boolean leftForAd;
    private DialogBottomStreamAdView adView;

    public void setMode(boolean zhuitou, boolean isCouponCenter, int tu) {
        this.zhuitou = zhuitou;
        this.couponCenter = isCouponCenter;
        this.tu = tu;
    }

    public void bindTimerListener(TimerListener listener) {
        this.timerListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        adView = new DialogBottomStreamAdView(requireContext());
        adView.setUseContext(requireContext());
        adView.bindListener(new DialogBottomStreamAdView.BottomStreamListener() {
            @Override
            public void onAdShow(IEmbeddedMaterial material) {
            }

            @Override
            public void onAdClick() {
                leftForAd = true;
                if (timerListener != null) {
                    timerListener.onPause();
                }
            }

            @Override
            public void onAdFailed() {
            }
        });
        // The zhuitou flag wins over couponCenter when choosing the recorded game name.
        adView.bindData(zhuitou ? "idiomhero_zhuitou" : couponCenter ? "idiomhero_coupon_bottom" : "idiomhero_bottom");
        // Asks for a 320 × 80 dp card for the tu from setMode, which stays 0 if setMode never ran.
        adView.requestStreamAd(tu, WIDTH_DP, HEIGHT_DP);
        return adView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leftForAd) {
            leftForAd = false;
            if (timerListener != null) {
                timerListener.onResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad's presenter and material along with the view, since a new view makes a
        // new ad view.
        if (adView != null) {
            adView.onDestroy();
        }
    }
}
