/*
 * Each helper builds one IWXAPI at construction and forwards install checks and incoming intents
 * to it. login stores the callback in the WXShareCallbackManager singleton before sending, so an
 * answer routed through that manager later finds it. A send that fails is reported through the
 * same manager at once.
 */
package com.daltedex.dialer.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.stand.WeChatStandIn;
import com.tool.matrix_talentedme.R;

/**
 * The app's door to WeChat (OpenSDK): the sign-in request and the answers WeChat sends back.
 * With the system property {@value #WECHAT_PROPERTY} set to {@value #STAND_IN} (a host or test
 * sets it; a device never does) it talks to {@link WeChatStandIn} instead of the WeChat app.
 */
public class WXApiHelpler {

    public static final String WECHAT_PROPERTY = "com.tool.matrix_talentedme.wechat";
    public static final String STAND_IN = "stand-in";

    private final IWXAPI mApi;

    public WXApiHelpler(Activity activity) {
        mApi = api(activity);
    }

    /** The WeChat API for this app, registered under its WeChat app id. */
    public static IWXAPI api(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String appId = app.getString(R.string.weixin_app_id);
        if (STAND_IN.equals(System.getProperty(WECHAT_PROPERTY))) {
            return new WeChatStandIn(app, appId);
        }
        // The third argument turns on the SDK's signature check, and the app is then registered
        // under the same id its requests carry.
        IWXAPI api = WXAPIFactory.createWXAPI(app, appId, true);
        api.registerApp(appId);
        return api;
    }

    public boolean isWXAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return mApi.handleIntent(intent, handler);
    }

    /** Asks WeChat to sign the user in; the answer reaches {@code callback} through WXEntryActivity. */
    public boolean login(WXAuthCallback callback) {
        // Stored before sendReq so that both the immediate failure report below and a later answer
        // can take it; a new login replaces any callback still waiting.
        WXShareCallbackManager.getInst().setAuthCallback(callback);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (mApi.sendReq(req)) {
            return true;
        }
        WXShareCallbackManager.getInst().onAuthFailed(SendAuth.Resp.ErrCode.ERR_SENT_FAILED, null);
        return false;
    }
}
