/*
 * Caches styled attribute arrays read from other installed packages, keyed by package name, then
 * theme resource id, then attrs array. obtainAttributes creates a package Context on the first
 * request for a package and reuses it afterwards. Each TypedArray it obtains is stored, so
 * repeated lookups return the same CachedAttributes. init sets one shared instance, and
 * getInstance returns null before init.
 */
package com.game.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.WeakHashMap;

public final class PackageStyleCache {
    private static PackageStyleCache instance;
    /**
     * A WeakHashMap lets an entry be dropped once no strong reference to its package-name key
     * remains.
     */
    private final WeakHashMap<String, PackageCacheEntry> cacheByPackage = new WeakHashMap<>();
    private final Context context;
    private final Configuration configuration = new Configuration();

    public static final class CachedAttributes {
        public final Context context;

        public final TypedArray attributes;

        public CachedAttributes(Context context, TypedArray attributes) {
            this.context = context;
            this.attributes = attributes;
        }
    }

    public static final class PackageCacheEntry {
        public final Context context;

        /**
         * The inner HashMap is keyed by int[] identity, because arrays do not override equals; a
         * new array with the same values misses the cache.
         */
        private final SparseArray<HashMap<int[], CachedAttributes>> styleMaps = new SparseArray();

        public PackageCacheEntry(Context context) {
            this.context = context;
        }
    }


    public PackageStyleCache(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new PackageStyleCache(context);
        }
    }

    public static PackageStyleCache getInstance() {
        return instance;
    }

    public CachedAttributes obtainAttributes(String packageName, int themeResId, int[] attrs){
        // Locking the instance keeps the check-then-create steps on the nested maps from
        // interleaving across threads.
        synchronized (this) {
            HashMap<int[], CachedAttributes> styleMap;
            PackageCacheEntry cacheEntry = cacheByPackage.get(packageName);
            if (cacheEntry != null) {
                styleMap = cacheEntry.styleMaps.get(themeResId);
                if (styleMap != null) {
                    CachedAttributes cachedAttributes = styleMap.get(attrs);
                    if (cachedAttributes != null) {
                        return cachedAttributes;
                    }
                }
            } else {
                Context pkgCtx;
                try {
                    pkgCtx = context.createPackageContext(packageName, 0);

                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown package yields null and nothing is cached, so the next call tries
                    // again.
                    return null;
                }
                if (pkgCtx == null) {
                    return null;
                }

                cacheEntry = new PackageCacheEntry(pkgCtx);
                cacheByPackage.put(packageName, cacheEntry);
                styleMap = null;
            }

            // Reached after a miss for a known package, or right after a new entry was created.
            if (styleMap == null) {
                styleMap = new HashMap<>();
                cacheEntry.styleMaps.put(themeResId, styleMap);
            }

            try {
                // Reads attrs from the style resource in the package's own context; a missing
                // resource returns null but keeps the empty style map.
                CachedAttributes cachedAttributes = new CachedAttributes(cacheEntry.context,
                        cacheEntry.context.obtainStyledAttributes(themeResId, attrs));
                styleMap.put(attrs, cachedAttributes);
                return cachedAttributes;
            } catch(Resources.NotFoundException e) {
                return null;
            }
        }
    }
}
