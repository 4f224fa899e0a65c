/*
 * Hex-encodes the MD5 digest of the bytes, always 32 characters long. Masking with 0xff turns a
 * byte of -1 into ff, and %02x pads 10 to 0a.
 */
package com.mob.secverify.pure.core.ope.crypto.util;

import java.security.MessageDigest;

public class KeyHasher {

    /**
     * MD5 of the key as lower-case hex.
     */
    public static String hash(byte[] key) throws Throwable {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(key)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
