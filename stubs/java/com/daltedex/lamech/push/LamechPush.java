/*
 * Stand-in for the Lamech push SDK (a push service outside this build). No push server is
 * reachable here: it only keeps which page is in front, which the SDK uses to decide whether a
 * push is shown as a notification.
 */
package com.daltedex.lamech.push;

public class LamechPush {

    private static String sFrontPage;

    public static void onMainActivityResume(String startupActivity, String mainActivity) {
        sFrontPage = mainActivity;
    }
}
