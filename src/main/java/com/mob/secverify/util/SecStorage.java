/*
 * Every getter and setter maps to one key of a single private SharedPreferences file, and string
 * reads return null when the key is absent. Writes use apply, so they reach memory at once and
 * disk later. Several methods are aliases of one key: setConfig, saveConfig, getConfig,
 * getCachedConfig and loadConfigMap all use "config".
 */
package com.mob.secverify.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;

/**
 * SDK的本地存储：服务端配置、token、duid、oaid 等，保存在 SharedPreferences 中
 */
public class SecStorage {

    private static SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences("secverify_storage", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return prefs().getString(key, null);
    }

    public static void saveToken(String token) {
        put("token", token);
    }

    public static void setConfig(HashMap config) {
        // The map is stored as JSON text via Hashon; a null map writes null, which removes the
        // key.
        put("config", config == null ? null : new Hashon().fromHashMap(config));
    }

    public static void saveConfig(HashMap config) {
        setConfig(config);
    }

    /**
     * Returns null when no config was stored or the stored text can't be read.
     */
    public static HashMap<String, Object> loadConfigMap() {
        String json = get("config");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Hashon().fromJson(json);
        } catch (Throwable t) {
            return null;
        }
    }

    public static HashMap<String, Object> getConfig() {
        return loadConfigMap();
    }

    public static HashMap<String, Object> getCachedConfig() {
        return loadConfigMap();
    }

    public static void setCdnKey(String cdnKey) {
        put("cdnKey", cdnKey);
    }

    public static void setAllowNoUi(int allowNoUi) {
        prefs().edit().putInt("allowNoUi", allowNoUi).apply();
    }

    public static void saveAllowNoUi(Integer allowNoUi) {
        // Unboxing a null would throw, so a null value is stored as 0.
        setAllowNoUi(allowNoUi == null ? 0 : allowNoUi);
    }

    public static void markSuccess(boolean success) {
        prefs().edit().putBoolean("success", success).apply();
    }

    public static String getDuid() {
        return get("duid");
    }

    public static void setDuid(String duid) {
        put("duid", duid);
    }

    public static String loadOaid() {
        return get("oaid");
    }

    public static void saveOaid(String oaid) {
        put("oaid", oaid);
    }

    public static boolean isInitSkipped() {
        // Reads false until a write stores true.
        return prefs().getBoolean("initSkipped", false);
    }

    public static void setInitSkipped(boolean skipped) {
        prefs().edit().putBoolean("initSkipped", skipped).apply();
    }
}
