/*
 * Keeps one process-wide ActivityHandler in static state. register replaces that handler and
 * creates a fresh registry object. getHandler never returns null: it installs a do-nothing handler
 * when none has been registered.
 */
package com.tool.componentbase;

import android.app.Activity;

public class ComponentRegistry {
    private static ComponentRegistry instance = null;
    private static ActivityHandler currentHandler;

    private ComponentRegistry() {

    }

    public static ComponentRegistry register(ActivityHandler handler) {
        currentHandler = handler;
        instance = new ComponentRegistry();
        return instance;
    }

    public static ActivityHandler getHandler() {

        // The no-op fallback stays in place until a later register call replaces it.
        if (currentHandler == null) {
            currentHandler = new ActivityHandler() {
                @Override
                public void handle(Activity activity, boolean isOpen, String entryFrom) {
                }
            };
        }

        return currentHandler;
    }
}
