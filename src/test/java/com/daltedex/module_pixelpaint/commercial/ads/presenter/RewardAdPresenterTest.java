/*
 * Tests RewardAdPresenter's calls into an IRewardPopListener, which records each call as a word in
 * heard so a test can compare the whole sequence. With the reward source registered, a video runs
 * straight through from fetched to closed, and the loading dialog ends up hidden. With the ad gate
 * closed, only onAdDisable is heard and no tu is used. The gate is reopened after every test so it
 * does not affect others.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdPresenterTest {

    /**
     * A field of the instance, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    private final IRewardPopListener listener = new IRewardPopListener() {
        // The material space is recorded so the test can see which tu was fetched.
        @Override public void onFetchAdSuccess(IMaterial material) { heard.add("fetched " + material.getMaterialSpace()); }
        @Override public void onFetchAdFailed() { heard.add("failed"); }
        @Override public void onAdDisable() { heard.add("disabled"); }
        @Override public void onAdShow() { heard.add("shown"); }
        @Override public void onAdClick() { heard.add("click"); }
        @Override public void onReward(List<Object> materials) { heard.add("reward"); }
        @Override public void onVideoComplete() { heard.add("complete"); }
        @Override public void onAdClose(List<Object> materials) { heard.add("closed"); }
    };

    @After
    public void openGate() {
        PrefUtil.setKey(AdGateUtil.KEY_AD_CLOSED, false);
    }

    @Test
    public void aRewardVideoReachesTheListenerInOrder() {
        InitApp.registerReward(new ArrayList<>(Arrays.asList(128029))); // the server's tu list creates its source
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAdPresenter presenter = new RewardAdPresenter(activity, 128029, listener);
        VideoLoadingDialog loading = new VideoLoadingDialog(activity, 6);
        presenter.setLoadingDialog(loading);
        presenter.setAutoGetCoupon(false);

        // The whole run happens within this call, since the asserts follow with no waiting.
        presenter.startRewardAD(null);

        // The order matters: reward comes before complete, and close comes last.
        assertEquals(Arrays.asList("fetched 128029", "shown", "reward", "complete", "closed"), heard);
        assertEquals(128029, presenter.getUsedTu());
        assertFalse(loading.isShowing());
    }

    @Test
    public void withAdsClosedNothingPlaysAndTheListenerHearsDisable() {
        PrefUtil.setKey(AdGateUtil.KEY_AD_CLOSED, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAdPresenter presenter = new RewardAdPresenter(activity, 128029, listener);

        presenter.startRewardAD(null);

        assertEquals(Arrays.asList("disabled"), heard);
        // 0 shows that no tu was used.
        assertEquals(0, presenter.getUsedTu());
    }
}
