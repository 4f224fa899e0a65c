// Stand-in for MobTools' ResHelper (outside code): files of the Mob platform's data cache.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class ResHelper {

    public static File getDataCacheFile(Context context, String path) {
        File file = new File(new File(context.getFilesDir(), "Mob"), path);
        file.getParentFile().mkdirs();
        return file;
    }
}
