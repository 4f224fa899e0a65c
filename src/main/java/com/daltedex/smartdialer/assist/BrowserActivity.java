package com.daltedex.smartdialer.assist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** TEMP (the browser part's): opens the page in the system browser. */
public class BrowserActivity {

    public static void start(Activity activity, String url, boolean showTitle, String title) {
        if (activity == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
