/*
 * Starts CacheTuUtil's cache timer for each of seven fixed ad-space ids and remembers, in a
 * process-wide set, which ids have been started. initCacheTu starts all seven, while
 * startCacheList starts only those listed ids that belong to the fixed list. isCacheTu asks
 * whether an id is one of the seven, and hasCache whether its timer has been started. TuUtil uses
 * hasCache to pick the ids still without one. The one-id list getters let callers pass a single
 * fixed id where a list is expected.
 */
package com.daltedex.module_pixelpaint.common;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps reward videos cached for a user who has logged in: starts CacheTuUtil's timers, one a
 * cached ad id. The cached ids are also the splash scene's candidates, one a kind of screen
 * (SplashSceneUtil), in CacheTuUtil's order.
 */
public class CacheTuUtilNew {

    private static final int TU_FULLSCREEN = 128115;
    private static final int TU_TABLE_SCREEN = 128124;
    private static final int TU_STREAM = 128125;
    private static final int TU_LOW_STREAM = 128143;
    private static final int TU_LOW_SPLASH = 128144;
    private static final int TU_LOW_FULLSCREEN = 128170;
    private static final int TU_LOW_TABLE_SCREEN = 128171;
    /**
     * The fixed ids in one list; isCacheTu, and so startCacheList, accept exactly these, in any
     * order.
     */
    private static final List<Integer> CACHE_TUS = Arrays.asList(TU_FULLSCREEN, TU_TABLE_SCREEN, TU_STREAM,
            TU_LOW_STREAM, TU_LOW_SPLASH, TU_LOW_FULLSCREEN, TU_LOW_TABLE_SCREEN);
    /** How many uncached tus one refill asks for at most. */
    private static final int NO_CACHE_TU_REQUEST_SIZE = 3;

    /**
     * Ids whose timer this class has started; entries are only ever added, never removed, so the
     * set only grows for the life of the process.
     */
    private static final Set<Integer> sCached = new HashSet<>();

    public static void initCacheTu() {
        Context context = BaseUtil.getAppContext();
        CacheTuUtil.startCacheTu115(context);
        CacheTuUtil.startCacheTu124(context);
        CacheTuUtil.startCacheTu125(context);
        CacheTuUtil.startCacheTu143(context);
        CacheTuUtil.startCacheTu144(context);
        CacheTuUtil.startCacheTu170(context);
        CacheTuUtil.startCacheTu171(context);
        // Marks all seven as started, matching the seven calls above; a later startCacheList on
        // any of them starts its timer again and leaves the set as it was.
        sCached.addAll(CACHE_TUS);
    }

    /** Starts the cache timer of each cached tu in the list; other tus are skipped. */
    public static void startCacheList(List<Integer> tus) {
        Context context = BaseUtil.getAppContext();
        for (Integer tu : tus) {
            // Ids outside CACHE_TUS are dropped here, which is also why the default branch below
            // is reached only by TU_LOW_TABLE_SCREEN.
            if (!isCacheTu(tu)) {
                continue;
            }
            switch (tu) {
                case TU_FULLSCREEN: CacheTuUtil.startCacheTu115(context); break;
                case TU_TABLE_SCREEN: CacheTuUtil.startCacheTu124(context); break;
                case TU_STREAM: CacheTuUtil.startCacheTu125(context); break;
                case TU_LOW_STREAM: CacheTuUtil.startCacheTu143(context); break;
                case TU_LOW_SPLASH: CacheTuUtil.startCacheTu144(context); break;
                case TU_LOW_FULLSCREEN: CacheTuUtil.startCacheTu170(context); break;
                default: CacheTuUtil.startCacheTu171(context); break;
            }
            // Recorded after its timer call, so an id listed twice is started twice but stored
            // once.
            sCached.add(tu);
        }
    }

    public static boolean isCacheTu(int tu) {
        return CACHE_TUS.contains(tu);
    }

    /**
     * Example: before any start call hasCache(TU_FULLSCREEN) is false; after initCacheTu it is
     * true.
     */
    static boolean hasCache(int tu) {
        return sCached.contains(tu);
    }

    public static int getNoCacheTuRequestSize() {
        return NO_CACHE_TU_REQUEST_SIZE;
    }

    /**
     * Each getter wraps one fixed id in an immutable one-element list; adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Integer> getFullscreenTuList() {
        return Collections.singletonList(TU_FULLSCREEN);
    }

    public static List<Integer> getTableScreenTuList() {
        return Collections.singletonList(TU_TABLE_SCREEN);
    }

    public static List<Integer> getStreamCacheTuList() {
        return Collections.singletonList(TU_STREAM);
    }

    public static List<Integer> getLowStreamCacheTuList() {
        return Collections.singletonList(TU_LOW_STREAM);
    }

    public static List<Integer> getLowSplashTuList() {
        return Collections.singletonList(TU_LOW_SPLASH);
    }

    public static List<Integer> getLowFullscreenTuList() {
        return Collections.singletonList(TU_LOW_FULLSCREEN);
    }

    public static List<Integer> getLowTableScreenTuList() {
        return Collections.singletonList(TU_LOW_TABLE_SCREEN);
    }
}
