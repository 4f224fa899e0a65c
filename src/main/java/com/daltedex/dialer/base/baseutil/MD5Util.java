/*
 * Hashes text with MD5 into lower-case hex, and encodes text as Base64.
 */
package com.daltedex.dialer.base.baseutil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits; "" for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking makes each byte 0-255, so it prints as two digits: byte -1 becomes "ff", and
            // the 16 digest bytes give 32 characters.
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** The text's UTF-8 bytes in Base64, on one line. */
    public static String base64encode(String text) {
        // NO_WRAP leaves out line breaks. A null text throws.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
