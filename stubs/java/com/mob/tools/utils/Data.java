// Stand-in for MobTools' Data helpers (outside code): MD5 and the AES-128 the SDK's message
// format uses (AES/ECB/PKCS5Padding over a 16-byte key).
package com.mob.tools.utils;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Data {

    public static String MD5(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    public static byte[] AES128Encode(byte[] key, byte[] data) throws Throwable {
        return aes(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] AES128Decode(byte[] key, byte[] data) throws Throwable {
        return aes(Cipher.DECRYPT_MODE, key, data);
    }

    /** The text key is taken as UTF-8, cut or zero-padded to 16 bytes. */
    public static String AES128Decode(String key, byte[] data) throws Throwable {
        return new String(AES128Decode(key.getBytes("utf-8"), data), "utf-8");
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Throwable {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return cipher.doFinal(data);
    }
}
