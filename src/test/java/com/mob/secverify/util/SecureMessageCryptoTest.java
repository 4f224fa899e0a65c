/*
 * Round-trips a message through SecureMessageCrypto with a known key. The payload step is called
 * through reflection with a fixed 16-byte key, then decrypt is checked with the right key and a
 * wrong one.
 */
package com.mob.secverify.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureMessageCryptoTest {

    @Test
    public void decryptReadsWhatEncryptWrote() throws Throwable {
        // encrypt() draws a random session key it does not hand out; the payload step takes it.
        Method encryptPayload = SecureMessageCrypto.class.getDeclaredMethod("encryptPayload", byte[].class, String.class);
        // setAccessible lets reflection call the method even if it is not public.
        encryptPayload.setAccessible(true);
        byte[] key = "0123456789abcdef".getBytes("utf-8");
        String message = "{\"phone\":\"138****5678\",\"text\":\"预取号\"}";

        String sealed = (String) encryptPayload.invoke(null, key, message);

        assertNotEquals(message, sealed);
        assertEquals(message, SecureMessageCrypto.decrypt(key, sealed));
        // A wrong key yields an empty string rather than throwing.
        assertEquals("", SecureMessageCrypto.decrypt("fedcba9876543210".getBytes("utf-8"), sealed));
        // encryptWithKey returns a two-element array.
        assertEquals(2, SecureMessageCrypto.encryptWithKey(message).length);
    }
}
