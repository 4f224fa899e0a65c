/*
 * Sets the persistent init-skipped flag in SecStorage. The context argument is not used, and the
 * flag stays set across restarts.
 */
package com.mob.secverify.pure.config;

import android.content.Context;

import com.mob.secverify.util.SecStorage;

public class PureSdkLoader {

    /**
     * The carriers' no-UI SDKs are linked into this build, so loading only marks the step as done
     * and PureInitHelper does not repeat it.
     */
    public static void load(Context context) {
        SecStorage.setInitSkipped(true);
    }
}
