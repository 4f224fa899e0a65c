/*
 * Sends the message to Android's debug log under the caller's tag.
 */
package com.game.theme;

import android.util.Log;

/** Debug log of the themed views. */
public class ThemeLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
