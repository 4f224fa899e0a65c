/*
 * Holds a server cache-lookup answer: the found flag plus the auth code and cache key, which are
 * also passed to OperatorToken's constructor.
 */
package com.mob.secverify.model;

import com.mob.secverify.bean.OperatorToken;

/**
 * The server's answer to a cache lookup: hasCache is false when it holds no carrier auth.
 */
public class CacheResult extends OperatorToken {
    public boolean hasCache;
    public String cacheKey;

    public CacheResult(boolean hasCache, String authCode, String cacheKey) {
        super(cacheKey, authCode);
        this.hasCache = hasCache;
        this.cacheKey = cacheKey;
    }
}
