/*
 * Checks that AesEncryption.encrypt of a six-character digit string under a 16-character key gives
 * one fixed Base64 value once whitespace is trimmed.
 */
package com.tool.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AesEncryptionTest {

    /** AES-128/ECB of "101110" zero-padded under the quiz's key, as `openssl enc -aes-128-ecb -nopad | base64` gives it. */
    @Test
    public void answerKeyMatchesOpenSslVector() {
        assertEquals("HT1xPYmn8Ang+Ctvbuz3Eb==", AesEncryption.encrypt("101110", "YOUR_AES_KEY_16B").trim());
    }
}
