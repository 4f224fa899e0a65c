/*
 * Maps a numeric path code to a base URL that ends in a slash, and passes it through
 * MobSDK.checkRequestUrl before returning it.
 */
package com.mob.secverify.core;

import android.text.TextUtils;

import com.mob.MobSDK;

public class ApiEndpoints {

    private static final String DEFAULT_SERVERS = "http://api.verify.example";
    private static final String CACHE_API = "http://cache.verify.example";
    private static final String IDENTITY_API = "http://identify.verify.example";
    private static final String U_CARDER_API = "";

    /**
     * Only codes 1, 3 and 4 pick their own host; any other value, such as 0 or 2, falls through to
     * the identity host. Code 4 hands an empty string to the check.
     */
    public static  String getUrl(int paths) {
        if (paths == 1) {
            return MobSDK.checkRequestUrl(appendSlash(DEFAULT_SERVERS));
        }  else if (paths == 3) {
            return MobSDK.checkRequestUrl(appendSlash(CACHE_API));
        }else if(paths == 4){
            return MobSDK.checkRequestUrl(appendSlash(U_CARDER_API));
        } else {
            return MobSDK.checkRequestUrl(appendSlash(IDENTITY_API));
        }
    }

    private static String appendSlash(String url) {
        return TextUtils.isEmpty(url) || url.endsWith("/") ? url : (url + "/");
    }
}
