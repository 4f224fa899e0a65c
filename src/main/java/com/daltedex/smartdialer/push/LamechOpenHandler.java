/*
 * Three static entry points read an opening intent. The tab method only parses; the other two hand
 * a URI to the system as ACTION_VIEW in a new task. The screen method checks the tab first, so a
 * URI naming a valid tab never also opens a screen.
 */
package com.daltedex.smartdialer.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * What an opening intent (from a push or a link) asks of the main screen: a tab
 * (query parameter "tab" of its data), a web page (extras "type" = "webView" and "url"), or
 * another screen (any other data URI).
 */
public class LamechOpenHandler {

    /** The tab the intent names, or -1. */
    public static int handleTabOpenIntentWithScheme(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String tab = data == null || data.isOpaque() ? null : data.getQueryParameter("tab");
        if (TextUtils.isEmpty(tab)) {
            return -1;
        }
        try {
            // A non-numeric tab falls back to -1, while a negative number such as "-3" comes back
            // as is.
            return Integer.parseInt(tab);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void handleActivityOpenIntentWithScheme(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // A negative tab, from "-3" or a failed parse, counts as no tab, so the URI opens as a
        // screen.
        if (data == null || handleTabOpenIntentWithScheme(intent) >= 0) {
            return;
        }
        view(data);
    }

    public static void handleIntentWithWebView(Intent intent) {
        if (intent == null || !"webView".equals(intent.getStringExtra("type"))) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            view(Uri.parse(url));
        }
    }

    private static void view(Uri uri) {
        Context context = BaseUtil.getAppContext();
        // The app context is not an activity, so startActivity needs NEW_TASK.
        Intent view = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException e) {
            // nothing on the device opens it
        }
    }
}
