/*
 * Encrypts a message under a fresh 16-byte session key, wraps that key with RSA using a fixed
 * modulus and exponent, and produces a Base64 string of length-prefixed blocks. encrypt and
 * encryptWithKey both call generateSessionKey and then encryptPayload. decrypt reads the same
 * layout back, but it needs the raw session key from the caller.
 */
package com.mob.secverify.util;

import android.util.Base64;

import com.mob.secverify.pure.core.ope.crypto.util.KeyHasher;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.MobRSA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 会话密钥经RSA加密、数据经AES加密的加解密工具
 */
public class SecureMessageCrypto {

    private static SecureRandom random = new SecureRandom();
    private static MobRSA rsa = new MobRSA(1024);
    private static BigInteger rsaModulus = new BigInteger("d008219b14c84872559aaf9e69d1348175289c186912da64b2393bab376bb0d6b471220cb29cbc9875b148b593eb9d7c4c359549a1aff22f6de9d18d22f0b6cb", 16);
    private static BigInteger rsaExponent = new BigInteger("1f228b2b8fbb7317674db20bab1d4b0f0ddb3e1f3a93177f1821c026ffd7c6b782be720a308ab69bf6c631c3c0c4d68bf9d92ddaaf712a032d591ba1c296df13332a23e37b281e5fd9b93ab016dd3efc5de45e264ed692ac63ac40013f507cd272b7aeeb85be9fe2f31f11b8c55d904b5331932c70c7cf3f2b05cb802f6b89a7", 16);

    public static String encrypt(String message) throws Throwable {
        return encryptPayload(generateSessionKey(), message);
    }

    /**
     * Index 0 holds KeyHasher's hash of the session key and index 1 the encrypted payload; the raw
     * key itself is not returned.
     */
    public static String[] encryptWithKey(String message) throws Throwable{
        byte[] sessionKey = generateSessionKey();
        return new String[] {
                KeyHasher.hash(sessionKey),
                encryptPayload(sessionKey, message)
        };
    }

    /**
     * Each record holds an int length and the RSA-wrapped key, then an int length and the AES
     * data. The wrapped key is skipped, and the caller's sessionKey decrypts the data. With
     * several records only the last result is kept, and on any error the method returns what it
     * had so far, or "" if nothing was decoded.
     */
    public static String decrypt(byte[] sessionKey, String s) {
        String ret = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            byte[] b = Base64.decode(s, Base64.NO_WRAP);
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(bais);

            while (dis.available() > 0) {
                int size = dis.readInt();
                byte[] encryptedSessionKey = new byte[size];
                dis.readFully(encryptedSessionKey, 0, encryptedSessionKey.length);

                size = dis.readInt();
                byte[] aes = new byte[size];
                dis.readFully(aes, 0, aes.length);
                ret = new String(Data.AES128Decode(sessionKey, aes));
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Two random longs written big-endian give exactly 16 bytes, which matches a 128-bit AES key.
     */
    private static byte[] generateSessionKey() throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeLong(random.nextLong());
        dos.writeLong(random.nextLong());
        dos.flush();
        byte[] sessionKey = baos.toByteArray();
        dos.close();
        return sessionKey;
    }

    /**
     * The layout is a 4-byte big-endian length of the wrapped key, the wrapped key, a 4-byte
     * length of the AES output, and then that output; for example, a 128-byte wrapped key would be
     * preceded by 00 00 00 80.
     */
    private static String encryptPayload(byte[] sessionKey, String message) throws Throwable {
        byte[] msg = message.getBytes("utf-8");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        byte[] encryptedSessionKey = rsa.encode(sessionKey, rsaModulus, rsaExponent);
        dos.writeInt(encryptedSessionKey.length);
        dos.write(encryptedSessionKey);

        byte[] aes = Data.AES128Encode(sessionKey, msg);
        dos.writeInt(aes.length);
        dos.write(aes);
        dos.flush();

        dos.close();
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

}
