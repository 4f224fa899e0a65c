/*
 * Streams bytes from one stream to another in 8 KB chunks.
 */
package com.daltedex.dialer.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies everything of {@code in} to {@code out}; neither is closed. */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        // Flushes so that buffered output reaches its target. Closing both streams stays with the
        // caller.
        out.flush();
    }
}
