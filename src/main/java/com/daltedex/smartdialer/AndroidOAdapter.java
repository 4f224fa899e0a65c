/*
 * Only IllegalStateException is caught, so a refused start is dropped without telling the caller,
 * while other exceptions still reach it.
 */
package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service; from Android O on, a background app may not, and the start is then skipped.
 */
public class AndroidOAdapter {

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android O and later refuse background starts
        }
    }
}
