/*
 * A stand-in for the WeChat app, which is not here: the sign-in service behind the served WeChat
 * OpenSDK. It is an IWXAPI that answers a SendAuth request at once, as a user who agrees would:
 * a one-time code (or, with the system property com.tool.matrix_talentedme.wechat.answer set to
 * an error code such as -2 or -4, that error), sent to the app's <package>.wxapi.WXEntryActivity
 * through the SDK's own message channel (MMessageActV2), the way WeChat answers. The app's
 * WXEntryActivity then reads it with the served SDK's handleIntent. Only chosen when the system
 * property com.tool.matrix_talentedme.wechat is "stand-in" (see WXApiHelpler).
 */
package com.tencent.mm.stand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.concurrent.atomic.AtomicInteger;

public class WeChatStandIn implements IWXAPI {

    /** The error code WeChat answers with; unset or 0 means the user agrees. */
    public static final String ANSWER_PROPERTY = "com.tool.matrix_talentedme.wechat.answer";

    private static final AtomicInteger CODES = new AtomicInteger();

    private final Context context;
    private final String appId;

    public WeChatStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    /** WeChat's answer is read by the served SDK, as it would be from the WeChat app. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return WXAPIFactory.createWXAPI(context, appId, false).handleIntent(intent, handler);
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return Build.SDK_INT;
    }

    @Override
    public boolean openWXApp() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only a SendAuth request whose arguments pass checkArgs is answered; any other request
        // returns false here, where the SDK's IWXAPI would hand it to WeChat.
        if (!(req instanceof SendAuth.Req) || !req.checkArgs()) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = ((SendAuth.Req) req).state;
        resp.errCode = Integer.getInteger(ANSWER_PROPERTY, BaseResp.ErrCode.ERR_OK);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            resp.code = "wx-code-" + CODES.incrementAndGet();
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
