/*
 * Implements the pixelpaint module's ExpCallback by forwarding each hook to an app utility, or by
 * answering with a fixed value where the app has nothing to offer. It holds only the application
 * context, which is used for the channel lookup and for opening the withdraw page.
 */
package com.daltedex.smartdialer.gamelogic;

import android.content.Context;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.baseutil.withdraw.WithdrawActivity;

import java.util.ArrayList;

/**
 * The app's side of the game module's hooks ({@link PixelPaintExpEntry}): ads follow the ad gate,
 * experiments are read from Ezalter, the channel from the manifest, and the coin button opens the
 * withdraw page. Hooks for pages the app does not have do nothing.
 */
public class PixelPaintExpCallback implements PixelPaintExpEntry.ExpCallback {

    private final Context mContext;

    public PixelPaintExpCallback(Context context) {
        // The application context is kept so this callback never holds on to the activity that
        // created it.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean shouldShowAd() {
        return AdGateUtil.isAdOpen();
    }

    @Override
    public boolean canShow(String expId) {
        // Every experiment id is allowed.
        return true;
    }

    @Override
    public boolean shouldShowPolicyDialog() {
        return false;
    }

    @Override
    public String getChannelCode() {
        return ManifestMetaInfoUtil.getChannelCode(mContext);
    }

    @Override
    public int getCriticalVideoCount(String id) {
        // The Ezalter integer for the id, or 20 when it has none.
        return EzalterUtil.getIntValue(id, 20);
    }

    @Override
    public void launchWebView(String title, boolean shareable, String url) {
    }

    @Override
    public String ezGetValue(String key, String defValue) {
        return EzalterUtil.getValue(key, defValue);
    }

    @Override
    public void ezTrigger(ArrayList<String> divList) {
        EzalterUtil.triggerDiv(divList);
    }

    @Override
    public String getControllerValue(String strategyType) {
        return "";
    }

    @Override
    public void startGloryRoad() {
    }

    @Override
    public void gotoBeanRetailSection() {
    }

    @Override
    public void onCoinClick() {
        // Started from the application context held in mContext, not from an activity.
        WithdrawActivity.start(mContext);
    }

    @Override
    public boolean isUnlockBean() {
        return false;
    }

    @Override
    public String buildType() {
        // A JVM system property, read as "release" when it is not set.
        return System.getProperty("com.tool.matrix_talentedme.build", "release");
    }
}
