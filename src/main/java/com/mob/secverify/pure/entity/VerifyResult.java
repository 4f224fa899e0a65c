/*
 * Carries the auth code, cache key and operator from construction. The token is added afterwards
 * with setToken and stays null until then.
 */
package com.mob.secverify.pure.entity;

/**
 * 一键登录结果：运营商授权码与 Mob token，由业务服务器换取手机号
 */
public class VerifyResult {

    private String authCode;
    private String cacheKey;
    private String operator;
    private String token;

    public VerifyResult(String authCode, String cacheKey, String operator) {
        this.authCode = authCode;
        this.cacheKey = cacheKey;
        this.operator = operator;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
