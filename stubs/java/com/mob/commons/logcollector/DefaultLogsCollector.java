// Stand-in for MobCommons' DefaultLogsCollector (outside code): the platform's list of SDKs
// whose logs it collects.
package com.mob.commons.logcollector;

import java.util.HashMap;

public class DefaultLogsCollector {
    private static final DefaultLogsCollector instance = new DefaultLogsCollector();
    private final HashMap<String, Integer> sdks = new HashMap<String, Integer>();

    public static DefaultLogsCollector get() {
        return instance;
    }

    public synchronized void addSDK(String tag, int versionCode) {
        sdks.put(tag, versionCode);
    }
}
