/*
 * Both public methods resolve a link string resource and pass it to startWebPage, which sends an
 * ACTION_VIEW intent for that URL so the system picks a handler.
 */
package com.daltedex.smartdialer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.dialer.base.project.R;

/**
 * Opens the privacy policy and the user agreement in the browser.
 */
public class IntentUtil {

    public static void startPrivacyPage(Context context) {
        startWebPage(context, context.getString(R.string.separate_privacy_new_link));
    }

    public static void startAgreementPage(Context context) {
        startWebPage(context, context.getString(R.string.separate_policy_new_link));
    }

    private static void startWebPage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity without an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Only ActivityNotFoundException is caught; the caller gets no sign of whether a page
            // opened.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser on the device: the link does nothing
        }
    }
}
