/*
 * Extends the base FileUtils with a File-to-File copy that creates the destination folder and
 * opens both streams, then leaves the byte copy to the inherited stream overload.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The dialer base's FileUtils, plus a copy from file to file.
 */
public class FileUtils extends com.daltedex.dialer.base.FileUtils {

    /** Copies {@code from} to {@code to}, making its folder; a failed copy is logged. */
    public static boolean copyFile(File from, File to) {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // try-with-resources closes both streams even when the copy throws; an existing target
        // file is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copyFile(in, out);
            return true;
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        }
    }
}
