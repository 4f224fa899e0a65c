/*
 * Resolves a named app-private directory, falling back from external to internal storage and
 * creating the directory on demand.
 */
package com.daltedex.dialer.base;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

/**
 * The app's own directories on the external storage (the internal files directory when there is
 * none).
 */
public class ExternalStorage {

    /** @return the directory {@code name}, made if missing; null if it can't be made. */
    public static File getDirectory(String name) {
        Context context = BaseUtil.getAppContext();
        // Null when external storage isn't available.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) dir = new File(context.getFilesDir(), name);
        // An existing directory is used as it is. If mkdirs fails, for instance because a plain
        // file holds the name, the result is null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
