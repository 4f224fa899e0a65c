/*
 * Maps each registered view to a "category:adId" key in a static WeakHashMap, so an entry goes
 * once its view is garbage-collected. A null view is ignored, and registering a view again
 * replaces its key.
 */
package com.daltedex.metis.event;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Click-fraud monitor: remembers which views trigger which ad (category, ad id). */
public class MetisEventMonitor {
    private static final Map<View, String> REGISTERED = new WeakHashMap<>();

    public static void register(Context context, View view, String category, String adId) {
        if (view != null) {
            REGISTERED.put(view, category + ":" + adId);
        }
    }
}
