/*
 * Unwraps a context through ContextWrapper.getBaseContext until it meets an Activity; the other
 * two methods build on that search.
 */
package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Finds the activity behind a context and tells whether it is still usable.
 */
public class ContextUtil {

    @Nullable
    public static Activity findActivity(@Nullable Context context) {
        // A ContextThemeWrapper around an activity yields the activity. The loop ends with null
        // once it reaches a context that is not a wrapper, such as the base context of the
        // application.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Nullable
    public static AppCompatActivity getAppCompActivity(@Nullable Context context) {
        Activity activity = findActivity(context);
        // A plain Activity that is not an AppCompatActivity also gives null.
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /** A context that is no activity (the application) counts as alive; a finishing or destroyed activity does not. */
    public static boolean activityIsAlive(@Nullable Context context) {
        if (context == null) return false;
        Activity activity = findActivity(context);
        if (activity == null) return true;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
