/*
 * Each method runs a single fragment transaction on the given manager. It commits with
 * commitAllowingStateLoss, which does not throw after the activity has saved its state, but the
 * change can be lost if that state is later restored.
 */
package com.game.baseutil.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Puts a page fragment into a container. */
public class FragmentHelper {

    /** Adds the fragment on top of what the container holds. */
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Replaces what the container shows with the fragment (a loading or error page). */
    public static void showFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Replaces what the container shows with the page's main fragment. */
    public static void showMainFragment(FragmentManager manager, int containerId, Fragment fragment) {
        // The "main" tag lets the page's main fragment be found again with findFragmentByTag.
        manager.beginTransaction().replace(containerId, fragment, "main").commitAllowingStateLoss();
    }
}
