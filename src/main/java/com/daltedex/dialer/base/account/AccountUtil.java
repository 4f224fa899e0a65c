/*
 * Reads and writes the login token and runs the WeChat login. login stores one pending step and
 * opens LoginActivity, which hands WeChat's code to loginWithWeixinCode. The server's answer then
 * goes, on the main thread, through onLogined and only after that to the screen's callback.
 * onLogined saves the token in both places, posts UserLogined, and runs and clears the pending
 * step. The static sAfterLogin is the only state shared between these calls.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.framework.thread.OnNext;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.dialer.wechat.WXApiHelpler;
import com.daltedex.smartdialer.login.UserLogined;
import com.tool.account.LoginService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in account: its auth token is kept in the user's settings, and in the essential
 * "seattle_tp_cookie" preference (auth_token=...) that the game and benefit requests read.
 */
public class AccountUtil {

    static final String KEY_AUTH_TOKEN = "account_auth_token";

    /**
     * @return the auth token, or "" when nobody is signed in.
     */
    public static String getAuthToken() {
        String token = UserPref.getKeyString(KEY_AUTH_TOKEN, "");
        // Callers always get a string, never null.
        return token == null ? "" : token;
    }

    /** Logged in: a token is kept, and it is a valid account string. */
    public static boolean isLogged() {
        return !isInvalidAccount(getAuthToken());
    }

    /** An account string that can't be one: missing, or holding blanks. */
    public static boolean isInvalidAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return true;
        }
        // Whitespace anywhere fails the check: "ab c", or a token with a trailing newline, is
        // invalid, so isLogged returns false.
        for (int i = 0; i < account.length(); i++) {
            if (Character.isWhitespace(account.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeixinInstalled() {
        return WXApiHelpler.api(BaseUtil.getAppContext()).isWXAppInstalled();
    }

    /**
     * The one step waiting for a login. A later login call replaces it, and a failed or closed
     * login leaves it set.
     */
    private static OnNext sAfterLogin;

    public static void login(Context context, String source) {
        login(context, source, null);
    }

    /** Opens the login; onNext runs once the user is logged in. */
    public static void login(Context context, String source, OnNext onNext) {
        sAfterLogin = onNext;
        Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_SOURCE, source);
        // Starting an activity from a context that isn't an activity needs a new task, or Android
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Trades WeChat's one-time code for the account's token. On the main thread, {@code done} gets
     * null once the user is logged in, or the message of the failure.
     */
    static void loginWithWeixinCode(String code, OnNext done) {
        NetHandler.createService(LoginService.class)
                .thirdAuthLogin(null, null, new ThirdLoginParam("weixin", code))
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse body = response.body();
                        // A token counts only with resultCode 2000 and a non-null result. A 2000
                        // answer without a usable token still ends as a failure.
                        String token = body != null && body.resultCode == 2000 && body.result != null
                                ? body.result.token : null;
                        // The failure text carries the server's errMsg, or else the HTTP status: a
                        // 502 with no body ends in "502".
                        String error = isInvalidAccount(token)
                                ? "登录失败：" + (body != null && !TextUtils.isEmpty(body.errMsg) ? body.errMsg : response.code())
                                : null;
                        // onLogined runs before done, so the pending step has already run by the
                        // time LoginActivity finishes.
                        UiThreadExecutor.execute(() -> {
                            if (error == null) {
                                onLogined(token);
                            }
                            // The error is passed as the single vararg, so objects[0] is null on
                            // success.
                            done.onNext(error);
                        });
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // A network failure only reports a message. Nothing is saved, and the
                        // pending step stays set.
                        UiThreadExecutor.execute(() -> done.onNext("网络异常，请稍后重试"));
                    }
                });
    }

    private static void onLogined(String token) {
        UserPref.setKey(KEY_AUTH_TOKEN, token);
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=" + token);
        RxBus.getIns().post(new UserLogined());
        // The step is cleared before it runs, so a login started from inside the step keeps its
        // own new step.
        OnNext next = sAfterLogin;
        sAfterLogin = null;
        if (next != null) {
            next.onNext();
        }
    }
}
