/*
 * Encrypts a string with AES in ECB mode without cipher padding and returns the ciphertext as text
 * produced by BinaryTextEncoder. Because the cipher adds no padding, the method zero-fills the
 * plaintext itself up to a whole block. Any failure is printed and turns into a null result.
 */
package com.tool.account;

import com.tool.account.decoder.BinaryTextEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryption {
    private static String iv = "0000000000000000";//IV(Initialization Vector)

    public static String encrypt(String sSrc, String sKey) {

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = sSrc.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds the length up to the next block multiple: 20 bytes with a 16-byte block give
            // 20 + (16 - 4) = 32. The new array is zero-filled past the copied bytes.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The key's byte length must be a valid AES key size, such as 16, 24 or 32; otherwise
            // init throws and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(sKey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            BinaryTextEncoder encoder = new BinaryTextEncoder();
            return encoder.encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
