/*
 * Looks up a drawable id by its resource name at run time through Resources.getIdentifier,
 * searching only the context's own package.
 */
package com.daltedex.matrixbase.utils;

import android.content.Context;

/**
 * Resource lookups by name.
 */
public class ResUtils {

    /** The drawable of that name in the app's package, or 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
