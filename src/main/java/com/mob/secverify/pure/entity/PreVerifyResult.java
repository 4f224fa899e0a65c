/*
 * Stamps each result with expireAt = creation time + 3,600,000 ms by the wall clock. For example,
 * a result created at 1,000 expires at 3,601,000. A change to the device clock shifts this.
 */
package com.mob.secverify.pure.entity;

/**
 * 预取号结果：掩码手机号（如 138****5678）与运营商，一小时内有效
 */
public class PreVerifyResult {

    private static final long LIFETIME = 1000L * 60 * 60;

    private String securityPhone;
    private String operator;
    private long expireAt;

    public PreVerifyResult(String securityPhone, String operator) {
        this.securityPhone = securityPhone;
        this.operator = operator;
        this.expireAt = System.currentTimeMillis() + LIFETIME;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
