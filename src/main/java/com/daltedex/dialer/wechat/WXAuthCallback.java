package com.daltedex.dialer.wechat;

/**
 * Waits for the answer of a WeChat sign-in request ({@link WXApiHelpler#login}).
 */
public interface WXAuthCallback {

    /** The one-time code WeChat handed out; null or empty when the user did not authorize. */
    void onAuth(String authCode);

    /** WeChat answered with an error code; {@code message} says what it means to the user. */
    default void onAuthFailed(int errCode, String message) {
        onAuth(null);
    }
}
