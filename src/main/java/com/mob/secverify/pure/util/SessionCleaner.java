/*
 * Two independent cleanups: cleanup re-enables SdkConfig, and handleFailure empties the CMCC
 * preferences file that CmPreferences reads.
 */
package com.mob.secverify.pure.util;

import android.content.Context;

import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.pure.core.ope.cm.storage.CmPreferences;

/**
 * 每次请求结束后的清理
 */
public class SessionCleaner {

    /**
     * The carrier check that verify may switch off for one call is on again for the next.
     */
    public static void cleanup() {
        SdkConfig.getInstance().setEnabled(true);
    }

    /**
     * After a failure the stored China Mobile login no longer stands in for the carrier.
     */
    public static void handleFailure(Context context) {
        // apply writes to disk asynchronously, but the in-memory values clear at once, so a read
        // right after already sees "" and 0.
        context.getSharedPreferences(CmPreferences.NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
