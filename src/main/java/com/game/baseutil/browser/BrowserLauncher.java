/*
 * Starts the in-app browser activity by explicit class name and passes the URL and title as
 * extras; a null context falls back to the application context.
 */
package com.game.baseutil.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class BrowserLauncher {

    public static void openBrowser(Context context, String forwardurl, String forwardtitle) {
        Context ctx = (context == null) ? BaseUtil.getAppContext() : context;
        Intent browser = new Intent();
        browser.setClassName(ctx, "com.daltedex.smartdialer.assist.BrowserActivity");
        // A non-Activity context has no task to join, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // or startActivity fails.
        if (!(ctx instanceof Activity)) {
            browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        browser.putExtra("target_forward_url", forwardurl);
        browser.putExtra("target_forward_title", forwardtitle);
        ctx.startActivity(browser);
    }
}
