/*
 * Holds shared cache settings (type, URL, key) and reads a previously cached login token.
 * loadCache asks ServerRequester for a cache result. When one exists, it turns it into a
 * ResultToken, installs that as SdkConfig's auth config, remembers its cache key and passes the
 * token to the caller. Otherwise the caller gets a failure. getCachedToken reads locally instead,
 * choosing its source by the operator value held in SdkConfig. ConfigManager fills cacheType and
 * cacheUrl from the server config.
 */
package com.mob.secverify.pure.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.model.CacheResult;
import com.mob.secverify.bean.ResultToken;
import com.mob.secverify.bean.TokenInfo;
import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.tools.utils.Data;

public class CacheOAuthManager {

    private static CacheOAuthManager instance;

    /**
     * Stays -1 until a server config is applied; ConfigManager also writes -1 when the config has
     * no cacheType entry.
     */
    private int cacheType = -1;
    private String cacheUrl;
    private String cacheKey;
    private String prefKey;

    private CacheOAuthManager() {
    }

    /**
     * Double-checked lazy creation, so all callers share one instance and therefore the same cache
     * fields.
     */
    public static CacheOAuthManager getInstance() {
        if (instance == null) {
            synchronized (CacheOAuthManager.class) {
                if (instance == null) {
                    instance = new CacheOAuthManager();
                }
            }
        }
        return instance;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * 加载缓存
     *
     * @param preFetchType 取号方式
     */
    public void loadCache(String preFetchType, InternalCallback<TokenInfo> callback) {
        ServerRequester.getInstance().fetchCache(preFetchType, new InternalCallback() {

            @Override
            public void onSuccess(Object data) {
                handleCache((CacheResult) data);
            }

            protected void handleCache(CacheResult ser) {
                // A null result and a result without a cache both end in the same 6119145 failure,
                // so callers see a single error for nothing cached.
                if (ser != null && ser.hasCache) {
                    ResultToken token = new ResultToken(ser);
                    SdkConfig.getInstance().setAuthConfig(token);
                    // The key is stored before the callback runs, so the caller can already read
                    // it through getCacheKey.
                    setCacheKey(ser.cacheKey);
                    callback.onSuccess(token);
                } else {
                    callback.onFailure(new VerifyException(6119145, "No cache"));
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    public interface ActionNotifier {
        void onPageFinished();
    }

    /**
     * Returns null when the operator matches neither of the two checked values or when a reader
     * throws. In that case the error is only logged.
     */
    public String getCachedToken() {
        String cache = null;
        try {
            String operator = SdkConfig.getInstance().getOperator();
            if ("CMCC".equals(operator)) {
                cache = readPrefCache();
            } else if ("CTCC".equals(operator)) {
                cache = readCtccCache();
            }
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t, "[SecPure] ==>%s");
        }
        return cache;
    }

    private String readPrefCache() {
        String cache = null;
        try {
            // The preference key is an uppercased MD5 digest of a fixed string, computed on first
            // use and then kept in prefKey.
            if (TextUtils.isEmpty(prefKey)) {
                prefKey = Data.MD5("securityphone");
                prefKey = prefKey.toUpperCase();
            }
            Context context = MobSDK.getContext();
            // Mode 0 is the private mode; a missing entry gives an empty string rather than null.
            SharedPreferences mPrefs = context.getSharedPreferences("ssoconfigs", 0);
            cache = mPrefs.getString(prefKey, "");
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t, "[SecPure] ==>%s");
        }
        return cache;
    }

    private String readCtccCache() {
        String cache = null;
        try {
            // Reads the value through a bundled operator SDK helper. Any Throwable, including a
            // missing class, is logged and leaves the result null.
            cn.com.chinatelecom.account.sdk.a.a_2 mAuthnHelper = cn.com.chinatelecom.account.sdk.a.a_2.a();
            cache = mAuthnHelper.c();
        } catch (Throwable t) {
            SdkLogger.getLogger().d(t, "[SecPure] ==>%s", "WARNING: Maybe need to upgrade CT");
        }
        return cache;
    }
}
