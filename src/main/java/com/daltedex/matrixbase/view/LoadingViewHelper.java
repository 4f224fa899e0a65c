/*
 * Lays a clickable full-size cover with a centered spinner over the activity's content frame and
 * returns it. The caller keeps that view and passes it back to dismissLoadingView to remove it.
 */
package com.daltedex.matrixbase.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Puts a spinner over an activity's content and takes it away again.
 */
public class LoadingViewHelper {

    public static View showLoadingInView(Activity activity) {
        // Returns null when there is no activity or content frame, and dismissLoadingView accepts
        // that null.
        if (activity == null) return null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return null;
        FrameLayout cover = new FrameLayout(activity);
        // Being clickable, the cover takes every tap, so the views under it can't be touched while
        // loading.
        cover.setClickable(true);
        ProgressBar bar = new ProgressBar(activity);
        cover.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    public static void dismissLoadingView(Activity activity, View loadingView) {
        // Nothing happens when the view is null or already detached, so dismissing twice is
        // harmless.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }
}
