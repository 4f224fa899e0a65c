/*
 * Reads the stored CMCC phone and login time from a private SharedPreferences file, defaulting to
 * "" and 0. SessionCleaner clears the whole file by NAME.
 */
package com.mob.secverify.pure.core.ope.cm.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

/**
 * 中国移动最近一次登录的手机号与时间
 */
public class CmPreferences {

    public static final String NAME = "secverify_cm";

    private static SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPhone() {
        return prefs().getString("phone", "");
    }

    public static long getLogTime() {
        return prefs().getLong("logTime", 0L);
    }
}
