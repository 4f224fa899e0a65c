/*
 * Decides whether to show a splash-style ad and which screen to open for it. showAD first returns
 * early if such a screen is already up. It then asks for the highest-eCPM slot across seven cached
 * slot lists and starts one of three activities by matching the winning slot to a list.
 * cacheSplashSceneTu queues ad requests for slots that have no cached ad; showAD calls it when
 * there is no winner. recordS is shared state: showAD regenerates it on each run, and it tags
 * every stat event from then on so the events of one attempt can be grouped.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.CacheTuUtilNew;
import com.daltedex.module_pixelpaint.common.TuUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashSceneUtil {
    public static final String TAG = "SplashSceneUtil";
    public static final String SHOW_SPLASH_SCENE = "show_splash";

    private static final String POPUP_ACTIVITY = "SplashScenePopupAdActivity";
    private static final String SPLASH_ACTIVITY = "SplashSceneSplashActivity";
    private static final String EMBEDED_ACTIVITY = "SplashSceneEmbededActivity";
    /**
     * Holds simple class names, because they are compared with ActivityStack's top activity name
     * rather than with fully qualified names.
     */
    private static final List<String> showSplashActivitys = Arrays.asList(POPUP_ACTIVITY, SPLASH_ACTIVITY, EMBEDED_ACTIVITY);

    /**
     * Stays empty until the first showAD run gets past its early returns. Events recorded before
     * that, including any direct cacheSplashSceneTu call, carry the empty value.
     */
    private static String recordS = "";

    /**
     * 1.计算资源位的结果中是否满足展示开屏类广告
     * 2.用户是否在开屏类页面
     * 3.若资源位结果满足条件，且当前没有开屏类广告显示，且用户不在开屏类页面，则展示开屏类广告，否者不展示
     */
    public static void showAD() {
        String topActivityName = ActivityStack.getInst().getTopActivityName();
        TLog.d(TAG, "show ad topActivityName = " + topActivityName);
        // The check only looks at the top activity, so a splash screen buried in the stack is not
        // caught here.
        if (showSplashActivitys.contains(topActivityName)) {
            TLog.d(TAG, "splash ad is show, return, current = " + topActivityName);
            return;
        }
        // The popup screen is checked anywhere in the stack, so a popup sitting under another
        // screen still blocks a new ad.
        if (ActivityStack.getInst().containsActivityByClassName(POPUP_ACTIVITY)) {
            TLog.d(TAG, "splash ad is show, return, current = " + POPUP_ACTIVITY);
            return;
        }

        // 获取比价结果
        recordS = MD5Util.getMD5((System.currentTimeMillis() + 128083L) + "");
        // Runs after recordS is set, so this start event and every later event in this run share
        // the same id.
        recordTu(128083, "splash_scene_start");
        int tu = getHighestSplashSceneTu();
        recordTu(tu, "splash_scene_get_highest_tu");
        // A result of zero or less means no splash-style slot won. Caching still runs so that
        // later attempts have ads ready.
        if (tu <= 0) {
            // 比价结果没有开屏类广告
            TLog.d(TAG, "tu <= 0, return");
            cacheSplashSceneTu(tu);
            return;
        }

        List<Integer> fullScreenTus = CacheTuUtilNew.getFullscreenTuList();
        List<Integer> tableScreenTus = CacheTuUtilNew.getTableScreenTuList();
        List<Integer> streamTus = CacheTuUtilNew.getStreamCacheTuList();
        List<Integer> streamLowTus = CacheTuUtilNew.getLowStreamCacheTuList();
        List<Integer> splashTus = CacheTuUtilNew.getLowSplashTuList();
        List<Integer> lowFullscreenTus = CacheTuUtilNew.getLowFullscreenTuList();
        List<Integer> lowTableScreenTus = CacheTuUtilNew.getLowTableScreenTuList();

        // Checks run in a fixed order. A slot that appears in several lists opens the popup before
        // the embedded screen, and the embedded screen before the splash screen.
        if (fullScreenTus.contains(tu) || tableScreenTus.contains(tu)
                || lowFullscreenTus.contains(tu) || lowTableScreenTus.contains(tu)) {
            splashShowPopupAd(BaseUtil.getAppContext(), tu);
            return;
        }

        if (streamTus.contains(tu) || streamLowTus.contains(tu)) {
            splashShowEmbededAd(BaseUtil.getAppContext(), tu);
            return;
        }

        // If the winning slot is in none of these lists, the method ends without showing anything.
        if (splashTus.contains(tu)) {
            splashShowSplashAd(BaseUtil.getAppContext(), tu);
        }

    }

    /**
     * Concatenates the seven lists without removing duplicates and lets bbase.carrack() choose
     * among them by eCPM.
     */
    private static int getHighestSplashSceneTu() {
        List<Integer> tuList = new ArrayList<>();
        // 开屏类tu
        tuList.addAll(CacheTuUtilNew.getFullscreenTuList());
        tuList.addAll(CacheTuUtilNew.getTableScreenTuList());
        tuList.addAll(CacheTuUtilNew.getStreamCacheTuList());
        tuList.addAll(CacheTuUtilNew.getLowStreamCacheTuList());
        tuList.addAll(CacheTuUtilNew.getLowSplashTuList());
        tuList.addAll(CacheTuUtilNew.getLowFullscreenTuList());
        tuList.addAll(CacheTuUtilNew.getLowTableScreenTuList());
        // 获取比价结果
        // 通过比价结果确定播报的环境
        int tu = bbase.carrack().getHighestEcpmMaterialSpace(tuList);
        TLog.d(TAG, "比价成功的tu：" + tu + " ,参与比价的tu列表：" +  tuList);
        return tu;
    }

    /**
     * Collects, list by list, the slots that have no cached ad, keeps only the first
     * getNoCacheTuRequestSize of them, then adds the shown slot if it is a cache slot and not
     * already present. With a size of 3 and 5 uncached slots, 3 are kept and the shown slot makes
     * 4. The final list can therefore exceed the size by one.
     */
    public static void cacheSplashSceneTu(int tu) {
        recordTu(tu, "splash_scene_show_ad");
        TLog.d(TAG, "播放的TU：" + tu + " 展示广告后开始请求没有缓存的广告");
        List<Integer> tuList = new ArrayList<>();

        // The order of these additions decides which slots survive the truncation below, starting
        // with the low stream list.
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getLowStreamCacheTuList()));
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getLowSplashTuList()));
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getFullscreenTuList()));
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getTableScreenTuList()));
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getStreamCacheTuList()));
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getLowFullscreenTuList()));
        tuList.addAll(TuUtil.getNoCacheTuList(CacheTuUtilNew.getLowTableScreenTuList()));
        int size = CacheTuUtilNew.getNoCacheTuRequestSize();
        if (tuList.size() > size) {
            // subList returns a view backed by the ArrayList, and the add below writes through
            // that view.
            tuList = tuList.subList(0, size);
        }

        if (CacheTuUtilNew.isCacheTu(tu) && !tuList.contains(tu)) {
            tuList.add(tu);
        }

        TLog.d(TAG, "没有缓存的TU总数组：" + tuList);
        CacheTuUtilNew.startCacheList(tuList);
    }

    /**
     * Sends one stat record under path_unified_ad_space. The record carries the event name, the
     * current recordS, the given slot, and the fixed original_tu constant.
     */
    private static void recordTu(int tu, String event) {
        Map<String, Object> dataInfo = new HashMap<>();
        dataInfo.put("event", event);
        dataInfo.put("recordS", recordS);
        dataInfo.put("tu", tu);
        dataInfo.put("original_tu", 128083);
        StatRecorder.record("path_unified_ad_space", dataInfo);
    }

    private static void splashShowPopupAd(Context context, int tu) {
        // Opens the screen by class name string, and passes the slot under the extra key "tu".
        String SPLASH_POPUP_ACTIVITY = "com.daltedex.smartdialer.v6.SplashScenePopupAdActivity";
        try {
            Bundle intent_bundle = new Bundle();
            intent_bundle.putInt("tu", tu);
            Intent intent = new Intent();
            intent.setClassName(BaseUtil.getAppContext(), SPLASH_POPUP_ACTIVITY);
            intent.putExtras(intent_bundle);
            // NEW_TASK is needed because the intent can be started from the application context,
            // which is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            TLog.i(TAG, "show SplashScenePopupAdActivity");
        } catch (Exception ex) {

        }
    }

    private static void splashShowSplashAd(Context context, int tu) {
        String splash_ad_activity = "com.daltedex.smartdialer.v6.SplashSceneSplashActivity";
        try {
            Bundle intent_bundle = new Bundle();
            // This screen reads the slot from the key "EXTRA_TU", unlike the two other screens,
            // which use "tu".
            intent_bundle.putInt("EXTRA_TU", tu);
            Intent intent = new Intent();
            intent.setClassName(BaseUtil.getAppContext(), splash_ad_activity);
            intent.putExtras(intent_bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            TLog.i(TAG, "show SplashSceneSplashActivity");
        } catch (Exception ex) {

        }
    }

    private static void splashShowEmbededAd(Context context, int tu) {
        // This local shadows the EMBEDED_ACTIVITY field. The field holds the simple name used for
        // stack checks, while this value is the fully qualified class name.
        String EMBEDED_ACTIVITY = "com.daltedex.smartdialer.v6.SplashSceneEmbededActivity";
        try {
            Bundle intent_bundle = new Bundle();
            intent_bundle.putInt("tu", tu);
            Intent intent = new Intent();
            intent.setClassName(BaseUtil.getAppContext(), EMBEDED_ACTIVITY);
            intent.putExtras(intent_bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            TLog.i(TAG, "show SplashSceneEmbededActivity");
        } catch (Exception ex) {

        }
    }
}
