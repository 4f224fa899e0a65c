/*
 * Stand-in for the Ezalter experiment client (the maker's A/B-test service, which is not part of
 * this build). No experiment server is reachable: every parameter answers its default unless a
 * test sets it with setParamValue or the system property com.tool.matrix_talentedme.ezalter.<key>
 * gives it (e.g. -Dcom.tool.matrix_talentedme.ezalter.time_reward_test=true); diversions are kept
 * so that a caller can see them.
 */
package com.daltedex.ezalter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EzalterClient {

    private static final EzalterClient sInstance = new EzalterClient();

    private final Map<String, String> mParams = new HashMap<>();
    private final List<String> mDiversions = new ArrayList<>();

    public static EzalterClient getInstance() {
        return sInstance;
    }

    private static final String PROPERTY_PREFIX = "com.tool.matrix_talentedme.ezalter.";

    public synchronized String getParamValue(String key, String defValue) {
        String value = mParams.containsKey(key) ? mParams.get(key) : System.getProperty(PROPERTY_PREFIX + key);
        return value != null ? value : defValue;
    }

    public synchronized void setParamValue(String key, String value) {
        mParams.put(key, value);
    }

    public synchronized void triggerDiversion(List<String> diversions) {
        if (diversions != null) {
            mDiversions.addAll(diversions);
        }
    }
}
