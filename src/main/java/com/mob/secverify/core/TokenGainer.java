/*
 * Singleton entry point for getting a token: fetchToken asks CoreService for one from the server,
 * stores a successful result through SecStorage, then forwards success or failure to the caller's
 * callback when one is given.
 */
package com.mob.secverify.core;

import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.util.SecStorage;
import com.mob.secverify.pure.core.CoreService;

/**
 *   用于获取Token 的统一入口类
 */
public class TokenGainer {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static TokenGainer instance;

    private TokenGainer() {
    }

    public static TokenGainer getInstance() {
        if (instance == null) {
            synchronized (TokenGainer.class) {
                if (instance == null) {
                    instance = new TokenGainer();
                }
            }
        }
        return instance;
    }


    /**
     * force is only written to the log, and every call goes to the server; callback may be null,
     * in which case a token is still saved.
     */
    public void fetchToken(final boolean force, final InternalCallback<String> callback) {
        SdkLogger.getLogger().d("[SecPure][%s][%s] ==>%s", "TokenGainer", "getToken", "force: " + force);

        SdkLogger.getLogger().d("[SecPure][%s][%s] ==>%s", "TokenGainer", "getToken", "Obtain token from server");
        // 从服务器获取token
        CoreService.getInstance().requestToken(new InternalCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String, so CoreService has to deliver a String here.
                handleToken((String)result);
            }

            public void handleToken(String token) {
                // Saved before the caller is notified, so the caller's onSuccess can already read
                // the stored token.
                SecStorage.saveToken(token);
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }




}
