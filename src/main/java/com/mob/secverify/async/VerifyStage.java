/*
 * Names the verification steps: init, pre-verify, auth page and verify.
 */
package com.mob.secverify.async;

public enum VerifyStage {
    INIT,
    PREVERIFY,
    AUTHPAGE,
    VERIFY
}
