/*
 * Request body for verifying a WeChat login code, pairing the code with the app's WeChat app id.
 */
package com.tool.supertalent.withdraw.model;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.google.gson.annotations.SerializedName;

public class WeixinAuthParam {

    @SerializedName("code")
    public String authCode;

    @SerializedName("appid")
    public String appId;

    /**
     * The app id is read from BaseUtil's package info on each call, so callers pass only the code.
     */
    public static WeixinAuthParam create(String code) {
        WeixinAuthParam param = new WeixinAuthParam();
        param.authCode = code;
        param.appId = BaseUtil.getBasePackageInfo().weixinAppId;
        return param;
    }
}
