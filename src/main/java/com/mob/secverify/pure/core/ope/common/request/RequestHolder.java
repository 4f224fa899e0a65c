/*
 * Keeps one pending request token by identity: hold replaces it, isHeld compares with ==, and
 * release clears it so every outstanding reply is dropped. The context argument of getInstance is
 * ignored.
 */
package com.mob.secverify.pure.core.ope.common.request;

import android.content.Context;

/**
 * 当前进行中的运营商请求；release 之后到达的回复被丢弃
 */
public class RequestHolder {

    private static RequestHolder instance;
    private Object pending;

    private RequestHolder() {
    }

    public static synchronized RequestHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHolder();
        }
        return instance;
    }

    public synchronized void hold(Object request) {
        pending = request;
    }

    public synchronized boolean isHeld(Object request) {
        return pending == request;
    }

    public synchronized void release() {
        pending = null;
    }
}
