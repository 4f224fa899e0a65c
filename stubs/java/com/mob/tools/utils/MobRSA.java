// Stand-in for MobTools' MobRSA (outside code): plain RSA encryption of a short block,
// data^exponent mod modulus.
package com.mob.tools.utils;

import java.math.BigInteger;

public class MobRSA {
    private final int keySize;

    public MobRSA(int keySize) {
        this.keySize = keySize;
    }

    public byte[] encode(byte[] data, BigInteger exponent, BigInteger modulus) throws Throwable {
        BigInteger m = new BigInteger(1, data);
        if (m.bitLength() >= keySize || m.compareTo(modulus) >= 0) {
            throw new IllegalArgumentException("block too long for the key");
        }
        return m.modPow(exponent, modulus).toByteArray();
    }
}
