/*
 * A token whose expiry is now plus validSeconds. For example, 300 seconds sets it 300,000 ms
 * ahead. The session token becomes the access code and the server code becomes the auth code,
 * while the token and the valid flag keep their defaults.
 */
package com.mob.secverify.bean;

public class TimedToken extends TokenInfo {

    private String sessionToken;
    private long validSeconds;
    private String serverCode;

    public TimedToken(String sessionToken, long validSeconds, String serverCode) {
        super.setAccessCode(sessionToken);
        long ut = System.currentTimeMillis() + 1000L * validSeconds;
        super.setExpireTime(ut);
        super.setAuthCode(serverCode);
        this.sessionToken = sessionToken;
        this.validSeconds = validSeconds;
        this.serverCode = serverCode;
    }

}
