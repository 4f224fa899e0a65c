/*
 * Holds a pre-verify flag, a security phone and device identifiers, and serializes them to JSON
 * through the hashon helper. The identifier fields start non-null, and their setters ignore null
 * or empty input, so a set value can only be replaced by another non-empty one. toJson never
 * throws and returns an empty string on any failure.
 */
package com.mob.secverify.pure.entity;

import android.text.TextUtils;

import com.mob.secverify.bean.JsonEntity;

import java.util.HashMap;

public class DeviceCoreInfo extends JsonEntity {

    private boolean preVerify;
    /**
     * The non-null defaults mean an identifier that was never set is written to JSON as an empty
     * string, not null.
     */
    private String duid = "";
    private String imei = "";
    private String imsi = "";
    private String oaid = "";
    /**
     * Unlike the identifiers, this field has no default and its setter accepts any value,
     * including null.
     */
    private String securityPhone;

    public DeviceCoreInfo(boolean preVerify, String securityPhone) {
        this.preVerify = preVerify;
        this.securityPhone = securityPhone;
    }

    public boolean isPreVerify() {
        return preVerify;
    }

    public void setPreVerify(boolean preVerify) {
        this.preVerify = preVerify;
    }

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        // TextUtils.isEmpty is true for both null and "", so setDuid(null) keeps the previous
        // value. The other identifier setters follow the same rule.
        if (!TextUtils.isEmpty(duid)) {
            this.duid = duid;
        }
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            this.oaid = oaid;
        }
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        if (!TextUtils.isEmpty(imei)) {
            this.imei = imei;
        }
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        if (!TextUtils.isEmpty(imsi)) {
            this.imsi = imsi;
        }
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public void setSecurityPhone(String securityPhone) {
        this.securityPhone = securityPhone;
    }

    @Override
    public String toJson() {
        try {
            // A HashMap does not fix key order, so field order in the output is not guaranteed.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("preVerify", preVerify);
            map.put("duid", duid);
            map.put("oaid", oaid);
            map.put("imei", imei);
            map.put("imsi", imsi);
            map.put("securityPhone", securityPhone);
            return hashon.fromHashMap(map);
        } catch (Throwable t) {}
        return "";
    }

}
