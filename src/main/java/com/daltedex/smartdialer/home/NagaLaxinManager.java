/*
 * A single eager instance parses the experiment JSON into EzLaxinConfig on every call; nothing is
 * cached.
 */
package com.daltedex.smartdialer.home;

import android.text.TextUtils;

import com.daltedex.smartdialer.gamecenter.model.EzLaxinConfig;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads the "laxin" (install invitation) config: the experiment parameter laxin_package_info,
 * a JSON object such as {"pkgName":"..."}.
 */
public class NagaLaxinManager {

    private static final NagaLaxinManager sInstance = new NagaLaxinManager();

    public static NagaLaxinManager getInstance() {
        return sInstance;
    }

    /** The config, or null when there is none or it can't be read. */
    public EzLaxinConfig getLaxinEzConfig() {
        String json = EzalterUtil.getValue("laxin_package_info", "");
        // An absent parameter comes back as the default and is never parsed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            EzLaxinConfig config = new Gson().fromJson(json, EzLaxinConfig.class);
            // A JSON null gives a null config, and a config without pkgName counts as no config.
            return config == null || TextUtils.isEmpty(config.pkgName) ? null : config;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
