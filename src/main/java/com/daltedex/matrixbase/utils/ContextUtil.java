/*
 * Forwards both context checks to the pixelpaint module's ContextUtil, so this base and that
 * module always give the same answer for any context.
 */
package com.daltedex.matrixbase.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Context checks of the mvp base; the same rules as the pixelpaint module's ContextUtil.
 */
public class ContextUtil {

    /**
     * True only when the pixelpaint check says the context's activity is still usable.
     */
    public static boolean activityIsAlive(@Nullable Context context) {
        return com.daltedex.module_pixelpaint.util.ContextUtil.activityIsAlive(context);
    }

    /** The activity a dialog was made with (its context may be a theme wrapper around it). */
    @Nullable
    public static Activity getActivityFromDialog(@Nullable Context context) {
        return com.daltedex.module_pixelpaint.util.ContextUtil.findActivity(context);
    }
}
