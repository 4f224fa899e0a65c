/*
 * Turns a VerifyException from the one-key login flow into a new exception with another code and a
 * localized message. The public method first picks the carrier. It uses the operator stored in
 * SdkConfig, or falls back to the SIM operator from SimStatusReader when that value is null or
 * empty. It then branches on the incoming error code. Token and access-code failures get a
 * carrier-specific code, while config, no-SIM and unsupported-operator errors get fixed codes with
 * the VerifyErr message appended. Any other case goes to the private helper under the generic
 * code.
 */
package com.mob.secverify.pure.config;

import android.text.TextUtils;

import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.util.SimStatusReader;

public class ErrorConverter {

    public static VerifyException convertException( VerifyException e) {
        String mno ;
        SdkConfig sdkConfig = SdkConfig.getInstance();
        String operatorType = sdkConfig.getOperator();
        String carrier = null;
        if (TextUtils.isEmpty(operatorType)) {
                carrier = SimStatusReader.getSimOperator();
        }else {
            carrier = operatorType;
        }
        // The carrier only matters for these two codes. For example, carrier "CUCC" gives code
        // 6119168, message key "cucc_get_token_err" and default text "cucc get token err".
        if (e != null && (e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR.getCode() || e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR.getCode())) {
            if (TextUtils.equals(carrier, "CMCC")) {
                mno = "cmcc";
                return convertException(e, 6119167, mno + "_get_token_err", mno + " get token err");
            } else if (TextUtils.equals(carrier, "CUCC")) {
                mno = "cucc";
                return convertException(e, 6119168, mno + "_get_token_err", mno + " get token err");
            } else if (TextUtils.equals(carrier, "CTCC")) {
                mno = "ctcc";
                return convertException(e, 6119169, mno + "_get_token_err", mno + " get token err");
            }
            // A carrier other than the three names above leaves the exception unchanged.
            return e;
        } else if (e != null && e.getCode() == VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getCode()) {
            // A cause is preferred over the message so the original throwable stays chained. When
            // both are null, control falls through to the generic call below, which returns e
            // itself.
            if (e.getCause() != null) {
                return new VerifyException(6119161, SimStatusReader.getResString("get_token_err", "get token err") + " " + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage(), e.getCause());
            } else if (e.getMessage() != null) {
                return new VerifyException(6119161, SimStatusReader.getResString("get_token_err", "get token err") + " " + VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage() + e.getMessage());
            }
        } else if (e != null && e.getCode() == VerifyErr.C_NO_SIM.getCode()) {
            if (e.getCause() != null) {
                return new VerifyException(6119162, SimStatusReader.getResString("get_token_err", "get token err") + " " + VerifyErr.C_NO_SIM.getMessage(), e.getCause());
            } else if (e.getMessage() != null) {
                return new VerifyException(6119162, SimStatusReader.getResString("get_token_err", "get token err") + " " + VerifyErr.C_NO_SIM.getMessage() + e.getMessage());
            }
        } else if (e != null && e.getCode() == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode()) {
            if (e.getCause() != null) {
                return new VerifyException(6119165, SimStatusReader.getResString("get_token_err", "get token err") + " " + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage(), e.getCause());
            } else if (e.getMessage() != null) {
                return new VerifyException(6119165, SimStatusReader.getResString("get_token_err", "get token err") + " " + VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage() + e.getMessage());
            }
        }
        // Also reached for a null e, in which case the helper returns null.
        return convertException(e, 6119165, "get_token_err", "get token err");
    }

    // Wraps the cause or message of e under the given code and localized message; returns e when neither is set
    private static VerifyException convertException(VerifyException e, int code, String msgKey, String defaultMsg) {
        if (e != null) {
            if (e.getCause() != null)
                return new VerifyException(code, SimStatusReader.getResString(msgKey, defaultMsg), e.getCause());
            else if (e.getMessage() != null) {
                // The original message is appended directly after the localized text with no
                // separator.
                return new VerifyException(code, SimStatusReader.getResString(msgKey, defaultMsg) + e.getMessage());
            } else
                return e;
        }
        return e;
    }
}
