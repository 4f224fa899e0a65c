/*
 * Gson writes this as {"type":...,"code":...}. AccountUtil sends the type "weixin" with WeChat's
 * auth code. The fields are final, so a parameter is fixed once built.
 */
package com.daltedex.dialer.base.account;

import com.google.gson.annotations.SerializedName;

/**
 * The body of the third-party login: which service signed the user in, and its one-time code.
 */
public class ThirdLoginParam {
    @SerializedName("type")
    public final String type;
    @SerializedName("code")
    public final String code;

    public ThirdLoginParam(String type, String code) {
        this.type = type;
        this.code = code;
    }
}
