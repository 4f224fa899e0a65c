/*
 * Turns an operator token into a TokenInfo. It copies the token and auth code, marks it valid with
 * an empty access code, sets the expiry to one hour ahead (3,600,000 ms from now), and sets the
 * expired flag to true.
 */
package com.mob.secverify.bean;

public class ResultToken extends TokenInfo {
    public ResultToken(OperatorToken token) {
        super();
        super.setToken(token.getToken());
        super.setValid(true);
        super.setAccessCode("");
        long ut = System.currentTimeMillis() + 1000L * 60 * 60;
        super.setExpireTime(ut);
        super.setAuthCode(token.authCode);
        super.setExpired(true);
    }
}
