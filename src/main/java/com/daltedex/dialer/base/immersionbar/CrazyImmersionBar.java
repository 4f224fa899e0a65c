/*
 * Static pass-throughs to ImmersionBar for status bar styling; no state is kept here.
 */
package com.daltedex.dialer.base.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The app's name for ImmersionBar (com.geyifeng.immersionbar), which is final: each call is
 * handed on to it.
 */
public class CrazyImmersionBar {

    /**
     * Returns the library's own object, so further calls go straight to ImmersionBar.
     */
    public static ImmersionBar with(Activity activity) {
        return ImmersionBar.with(activity);
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return ImmersionBar.with(activity, dialog);
    }

    /**
     * Takes the same activity and dialog that were passed to with.
     */
    public static void destroy(Activity activity, Dialog dialog) {
        ImmersionBar.destroy(activity, dialog);
    }

    public static void setStatusBarView(Activity activity, View... view) {
        ImmersionBar.setStatusBarView(activity, view);
    }

    /**
     * Does the same as the activity form, for views inside a fragment.
     */
    public static void setStatusBarView(Fragment fragment, View... view) {
        ImmersionBar.setStatusBarView(fragment, view);
    }

    public static int getStatusBarHeight(Activity activity) {
        return ImmersionBar.getStatusBarHeight(activity);
    }
}
