/*
 * Asks the CTCC SDK for its cached auth string. Empty text or any thrown error gives null, and the
 * context argument is unused.
 */
package com.mob.secverify.pure.core.ope.common.cache;

import android.content.Context;
import android.text.TextUtils;

/**
 * 读取电信SDK缓存的预取号授权，没有时返回 null
 */
public class CachedAuthReader {

    public static Object read(Context context) {
        try {
            String cache = cn.com.chinatelecom.account.sdk.a.a_2.a().c();
            return TextUtils.isEmpty(cache) ? null : cache;
        } catch (Throwable t) {
            return null;
        }
    }
}
