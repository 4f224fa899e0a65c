// Stand-in for MobTech's MobSDK platform class (outside code): the app context and the privacy
// grant that the SecVerify SDK checks before it runs. Only the members the tree calls.
package com.mob;

import android.content.Context;
import android.content.SharedPreferences;

public class MobSDK {

    private static Context context;

    /** The application context; taken from the running application when nothing set it. */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Keeps the user's answer to the privacy policy; the SDK refuses to run until it is true. */
    public static void submitPolicyGrantResult(boolean granted) {
        prefs().edit().putBoolean("policyGrant", granted).apply();
    }

    /** 0 unknown (nothing submitted yet), 1 granted, -1 refused. */
    public static int isAuth() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("policyGrant")) {
            return 0;
        }
        return prefs.getBoolean("policyGrant", false) ? 1 : -1;
    }

    /** The platform is never switched off here. */
    public static boolean isForb() {
        return false;
    }

    public static String checkRequestUrl(String url) {
        return url;
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences("mob_sdk_standin", Context.MODE_PRIVATE);
    }
}
