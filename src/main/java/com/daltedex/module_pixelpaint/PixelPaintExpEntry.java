/*
 * Static gateway from this module to a host-supplied ExpCallback: init stores the callback, and
 * each method forwards to it. Until init is given a non-null callback, queries return fixed values
 * such as true, false, 20, null or an empty string, and actions do nothing.
 */
package com.daltedex.module_pixelpaint;

import android.text.TextUtils;

import java.util.ArrayList;

public class PixelPaintExpEntry {
    /**
     * The last callback passed to init replaces any earlier one.
     */
    public static ExpCallback sInst;

    public static void init(ExpCallback c) {
        sInst = c;
    }

    /**
     * An empty id counts as shown without asking the callback.
     */
    public static boolean canShow(String expId) {
        if (TextUtils.isEmpty(expId)) {
            return true;
        }
        if (sInst != null) {
            return sInst.canShow(expId);
        }
        return true;
    }

    /**
     * Currently false for every input, since shouldShowAd below returns false and does not ask the
     * callback.
     */
    public static boolean canShowBenefit() {
        return canShow("benefit_center") && shouldShowAd();
    }

    public static String getChannelCode() {
        return sInst != null ? sInst.getChannelCode() : null;
    }

    /**
     * An empty id or a missing callback both give 20.
     */
    public static int getCriticalVideoCount(String expId) {
        if (TextUtils.isEmpty(expId)) {
            return 20;
        }
        if (sInst != null) {
            return sInst.getCriticalVideoCount(expId);
        }
        return 20;
    }

    /**
     * An empty title skips the launch entirely, even when a url is given.
     */
    public static void launchWebActivity(String title, boolean shareable, String url) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (sInst != null) {
            sInst.launchWebView(title, shareable, url);
        }
    }

    public static boolean shouldShowPolicyDialog() {
        return sInst != null ? sInst.shouldShowPolicyDialog() : false;
    }

    /**
     * 加满时间 暂定1小时
     */
    public static int getPuzzleHomeInterval() {
        return 60;
    }

    public static boolean shouldShowAd() {
        return false;
    }

    public static boolean shouldShowStreamAdClose() {
        // True only when the callback reports exactly this channel code; with no callback the code
        // is null, so this is false.
        return "016101".equals(getChannelCode());
    }

    public static String getEzalterValue(String key, String def) {
        // Without a callback this returns "" rather than def.
        return sInst != null ? sInst.ezGetValue(key, def) : "";
    }

    public static void triggerDiv(ArrayList<String> list) {
        if (sInst != null) {
            sInst.ezTrigger(list);
        }
    }

    public static String getControllerValue(String strategyType) {
        return sInst != null ? sInst.getControllerValue(strategyType) : "";
    }

    public static void startGloryRoad() {
        if (sInst != null) {
            sInst.startGloryRoad();
        }
    }

    public static void gotoBeanRetailSection() {
        if (sInst != null) {
            sInst.gotoBeanRetailSection();
        }
    }

    public static void onCoinClick() {
        if (sInst != null) {
            sInst.onCoinClick();
        }
    }

    public static boolean isUnlockBean(){
        return sInst != null ? sInst.isUnlockBean() : false ;
    }

    public static String buildType() {
        return sInst != null ? sInst.buildType() : "" ;
    }

    public interface ExpCallback {

        boolean shouldShowAd();

        boolean canShow(String expId);

        boolean shouldShowPolicyDialog();

        String getChannelCode();

        int getCriticalVideoCount(String id);

        void launchWebView(String title, boolean shareable, String url);

        String ezGetValue(String key, String defValue);

        void ezTrigger(ArrayList<String> divList);

        String getControllerValue(String strategyType);

        void startGloryRoad();

        void gotoBeanRetailSection();

        void onCoinClick();

        boolean isUnlockBean();

        String buildType();

    }
}
