/*
 * Stand-in for the eldedor mediation SDK's manager: it keeps the ad sources (tu) the app creates.
 * No mediation server is reachable: sUtility names none.
 */
package com.eldedor.android.mediation.sdk;

import java.util.HashMap;
import java.util.Map;

public class MediationManager {

    /** The kinds of source the app creates. */
    public static final int INCENTIVE = 1;
    public static final int POPUP = 2;
    public static final int EMBEDDED = 3;

    /** What the SDK asks of its host. */
    public interface Utility {
        String getServerUrl();

        boolean useNewDomainPrefixPath();
    }

    public static Utility sUtility = new Utility() {
        @Override
        public String getServerUrl() {
            return null;
        }

        @Override
        public boolean useNewDomainPrefixPath() {
            return false;
        }
    };

    private static final MediationManager sInstance = new MediationManager();

    private final Map<Integer, Integer> mSources = new HashMap<>();
    private final java.util.Set<Integer> mInterceptedSsps = new java.util.HashSet<>();

    public static MediationManager getInstance() {
        return sInstance;
    }

    public synchronized void createIncentiveSource(int tu) {
        mSources.put(tu, INCENTIVE);
    }

    public synchronized void createPopupSource(int tu) {
        mSources.put(tu, POPUP);
    }

    /** The count (how many materials to keep ready) does not matter to the stand-in. */
    public synchronized void createEmbeddedSource(int tu, int count) {
        mSources.put(tu, EMBEDDED);
    }

    /** The kind of source created for tu, or 0. */
    public synchronized int getSourceType(int tu) {
        Integer type = mSources.get(tu);
        return type == null ? 0 : type;
    }

    /** Stops (or again allows) ad requests to one network (SSP id). */
    public synchronized void updatePlatformInterceptState(int sspId, boolean intercept) {
        if (intercept) {
            mInterceptedSsps.add(sspId);
        } else {
            mInterceptedSsps.remove(sspId);
        }
    }

    public synchronized boolean isPlatformIntercepted(int sspId) {
        return mInterceptedSsps.contains(sspId);
    }
}
