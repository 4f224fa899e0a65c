/*
 * Gson maps the answer's "result" object into Result, whose "token" field AccountUtil reads after
 * checking for resultCode 2000.
 */
package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the third-party login ({@code LoginService.thirdAuthLogin}): the account's token.
 */
public class LoginResponse extends BaseResponse<LoginResponse.Result> {

    public static class Result {
        @SerializedName("token")
        public String token;
    }
}
