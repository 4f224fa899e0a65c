/*
 * Loads a cached authorisation through the CacheOAuthManager singleton and checks the token it
 * reports, its one-hour expiry, and where it is stored. The callback writes into fields and the
 * asserts follow the call directly, so loadCache is expected to answer before it returns.
 */
package com.mob.secverify.pure.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.bean.TokenInfo;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheOAuthManagerTest {

    private TokenInfo token;
    private VerifyException error;

    private final InternalCallback<TokenInfo> callback = new InternalCallback<TokenInfo>() {
        @Override
        public void onSuccess(TokenInfo result) {
            token = result;
        }

        @Override
        public void onFailure(VerifyException e) {
            error = e;
        }
    };

    @Test
    public void cachedAuthLastsOneHour() {
        SdkLogger.initLogger();
        // Read before the call so the expiry can be bracketed: between before + 3,600,000 ms and
        // the time after the call + 3,600,000 ms.
        long before = System.currentTimeMillis();
        CacheOAuthManager.getInstance().loadCache("138****5678", callback);

        assertNull(error);
        assertTrue(token.getExpired()); // "issued from cache", see PureVerifier
        assertTrue(token.getExpireTime() >= before + 3600 * 1000L);
        assertTrue(token.getExpireTime() <= System.currentTimeMillis() + 3600 * 1000L);
        // The reported token is the same instance SdkConfig holds as its auth config, and the key
        // is kept as given.
        assertSame(token, SdkConfig.getInstance().getAuthConfig());
        assertEquals("138****5678", CacheOAuthManager.getInstance().getCacheKey());
    }

    @Test
    public void noKeyNoCache() {
        SdkLogger.initLogger();
        // A null key fails with code 6119145 and delivers no token.
        CacheOAuthManager.getInstance().loadCache(null, callback);

        assertNull(token);
        assertEquals(6119145, error.getCode());
    }
}
