/*
 * Checked exception whose message always tells the caller to submit the privacy grant before using
 * the SDK.
 */
package com.mob.secverify.common.exception;

public class PrivacyRejectedException extends Exception {
    public PrivacyRejectedException() {
        super("Privacy policy not granted, call MobSDK.submitPolicyGrantResult(true) first");
    }
}
