/*
 * Keeps one static reward mode that the float view reads for its logo, and attaches a float view
 * to the first other activity that starts after a given one. Set the mode before that screen
 * starts, because the view reads the logo only once, when it is built.
 */
package com.daltedex.smartdialer.thirdgame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.thirdgame.view.BaseGameFloatView;

/**
 * The float buttons (BaseGameFloatView) over a game that HomeActivity.clickGame starts: the next
 * screen that opens after the start gets them, on its left edge. The reward mode is what they give
 * rewards for; "" is no reward mode, and their logo then reads "福利".
 */
public class GameFloatManager {

    private static String sRewardMode = "";

    public static void rewardMode(String mode) {
        // Null is stored as "", so logo() can call isEmpty without a null check.
        sRewardMode = mode == null ? "" : mode;
    }

    /** The float buttons' logo: the reward mode, "福利" without one. */
    public static String logo() {
        return sRewardMode.isEmpty() ? "福利" : sRewardMode;
    }

    /** The screen that opens next from {@code from} (the game just started) gets the float buttons. */
    public static void showOnNextScreen(Activity from) {
        Application app = from.getApplication();
        // Registered on the application, so the callback sees every activity in the process, not
        // only those started from the given one.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The game's own activity may start again before the next screen does; it is
                // skipped and the listener stays registered.
                if (activity == from) return;
                // Unregistered before the view is added, so a later start never gets a second set.
                app.unregisterActivityLifecycleCallbacks(this);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(new BaseGameFloatView(activity, false),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.START | Gravity.CENTER_VERTICAL));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
