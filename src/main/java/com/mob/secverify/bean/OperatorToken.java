/*
 * The token is set only by the constructor and read through getToken; authCode is a public field
 * that can be changed.
 */
package com.mob.secverify.bean;

/**
 * A token handed out for the carrier, with the auth code that goes with it.
 */
public class OperatorToken extends BaseBean {
    private String token;
    public String authCode;

    public OperatorToken(String token, String authCode) {
        this.token = token;
        this.authCode = authCode;
    }

    public String getToken() {
        return token;
    }
}
