/*
 * A token data bean with public getters and protected setters, so only subclasses and classes in
 * this package can fill it in. valid starts false and expired starts false. Each instance also
 * reads the SIM ICCID through SimInfoHelper while it is being constructed.
 */
package com.mob.secverify.bean;

import com.mob.secverify.util.SimInfoHelper;

public class TokenInfo extends BaseBean {
    private String token;
    private String accessCode;
    private boolean valid;
    private long expireTime;
    private String authCode;
    private boolean expired = false;
    /**
     * This initializer runs for every instance before any constructor body, including the
     * protected no-argument constructor that subclasses use.
     */
    private String deviceInfo = SimInfoHelper.getIccid();

    protected TokenInfo() {
    }

    /**
     * Only the token is set here. Every other field keeps its default or initializer value.
     */
    public TokenInfo(String _token) {
        this();
        token = _token;
    }

    public boolean getValid() {
        return valid;
    }

    protected void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getToken() {
        return token;
    }

    protected void setToken(String token) {
        this.token = token;
    }

    public String getAccessCode() {
        return accessCode;
    }

    protected void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Subclasses store a wall-clock time in epoch milliseconds here.
     */
    protected void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getAuthCode() {
        return authCode;
    }

    protected void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public boolean getExpired() {
        return expired;
    }

    protected void setExpired(boolean expired) {
        this.expired = expired;
    }
}
