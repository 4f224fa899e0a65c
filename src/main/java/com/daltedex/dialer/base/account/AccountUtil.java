package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.framework.thread.OnNext;

import com.daltedex.dialer.base.pref.UserPref;

/**
 * The signed-in account: its auth token is kept in the user's settings.
 */
public class AccountUtil {

    static final String KEY_AUTH_TOKEN = "account_auth_token";

    /**
     * @return the auth token, or "" when nobody is signed in.
     */
    public static String getAuthToken() {
        String token = UserPref.getKeyString(KEY_AUTH_TOKEN, "");
        return token == null ? "" : token;
    }

    public static boolean isLogged() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    private static OnNext sAfterLogin;

    public static void login(Context context, String source) {
        login(context, source, null);
    }

    /** Opens the login; onNext runs once the user is logged in. */
    public static void login(Context context, String source, OnNext onNext) {
        sAfterLogin = onNext;
    }
}
