/*
 * Delegates service creation unchanged to the base NetHandler, so every service shares that
 * handler's configuration.
 */
package com.daltedex.smartdialer.retrofit;

/**
 * The same services as {@link com.daltedex.dialer.base.baseutil.net.NetHandler}, with its base URL.
 */
public class NetHandler {

    public static <T> T createService(Class<T> service) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(service);
    }
}
