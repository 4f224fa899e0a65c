/*
 * Hands a URL to whatever app handles ACTION_VIEW for it. A null context does nothing, and any
 * failure, such as no app to handle it or a null URL, is swallowed.
 */
package com.daltedex.smartdialer.assist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stands in for the in-app browser, which is not here: opens the page in the system browser. */
public class BrowserActivity {

    public static void start(Context activity, String url, boolean showTitle, String title) {
        if (activity == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A non-Activity context has no task to start into, so without FLAG_ACTIVITY_NEW_TASK
            // startActivity would throw.
            if (!(activity instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
