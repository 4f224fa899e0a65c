/*
 * Maps each group of up to three bytes to four characters of the standard Base64 alphabet, padding
 * with '=' when the group is short.
 */
package com.tool.account.decoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 text over {@link BlockEncoder}: 3 bytes an atom, 57 bytes (76 characters) a line.
 */
public class BinaryTextEncoder extends BlockEncoder {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int getBytesPerAtom() {
        return 3;
    }

    @Override
    protected int getBytesPerLine() {
        return 57;
    }

    @Override
    protected void encodeAtom(OutputStream out, byte[] data, int offset, int len) throws IOException {
        int b0 = data[offset] & 0xff;
        // For example, "Man" (77, 97, 110) gives indexes 19, 22, 5 and 46, i.e. TWFu. With len 1
        // only b0 counts, and two '=' follow.
        int b1 = len > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = len > 2 ? data[offset + 2] & 0xff : 0;
        out.write(ALPHABET[b0 >>> 2]);
        out.write(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
        out.write(len > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
        out.write(len > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
