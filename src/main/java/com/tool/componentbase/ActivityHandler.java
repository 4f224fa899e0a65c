/*
 * Callback that receives an activity, an open flag and an entry-source string.
 */
package com.tool.componentbase;

import android.app.Activity;

public interface ActivityHandler {
    void handle(Activity activity, boolean isOpen, String entryFrom);
}
