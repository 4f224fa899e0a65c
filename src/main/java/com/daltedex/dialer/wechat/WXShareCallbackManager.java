/*
 * A process-wide singleton holds at most one waiting sign-in callback. Each answer takes the
 * callback and clears the slot under the object's lock, so a callback hears one answer and a later
 * duplicate is dropped. An empty code counts as a general failure, and every failure carries a
 * user-facing message from messageOf.
 */
package com.daltedex.dialer.wechat;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands WeChat's sign-in answer (it arrives in WXEntryActivity) to the request that waits for it.
 */
public class WXShareCallbackManager {

    private static final WXShareCallbackManager INST = new WXShareCallbackManager();

    private WXAuthCallback mAuthCallback;

    public static WXShareCallbackManager getInst() {
        return INST;
    }

    synchronized void setAuthCallback(WXAuthCallback callback) {
        mAuthCallback = callback;
    }

    private synchronized WXAuthCallback takeAuthCallback() {
        WXAuthCallback callback = mAuthCallback;
        mAuthCallback = null;
        return callback;
    }

    public void onAuthSucceed(String code) {
        WXAuthCallback callback = takeAuthCallback();
        if (callback == null) {
            return;
        }
        // A success without a code still fails for the caller: it gets ERR_COMM and the message
        // messageOf builds for that code.
        if (TextUtils.isEmpty(code)) {
            callback.onAuthFailed(BaseResp.ErrCode.ERR_COMM, messageOf(BaseResp.ErrCode.ERR_COMM, null));
        } else {
            callback.onAuth(code);
        }
    }

    public void onAuthFailed(int errCode, String errStr) {
        WXAuthCallback callback = takeAuthCallback();
        if (callback != null) {
            callback.onAuthFailed(errCode, messageOf(errCode, errStr));
        }
    }

    /** What an error code of WeChat's answer means to the user. */
    public static String messageOf(int errCode, String errStr) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return "已取消微信登录";
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return "微信拒绝了授权";
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return "微信版本过低，请升级后再试";
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                return "未能打开微信，请稍后重试";
            default:
                // Codes without their own text get a generic message holding the code and, when
                // present, WeChat's own error string.
                return "微信登录失败（" + errCode + (TextUtils.isEmpty(errStr) ? "" : "：" + errStr) + "）";
        }
    }
}
