/*
 * Writes the message at debug level through Android's Log under the given tag.
 */
package com.game.theme;

import android.util.Log;

/** The theme part's log. */
public class LogHelper {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
