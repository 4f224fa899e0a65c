/*
 * setupDelayed runs InitApp.init() on the calling thread and does not use the context it is given.
 */
package com.daltedex.smartdialer;

import android.content.Context;

import com.daltedex.smartdialer.init.InitApp;

/**
 * Start-up work that waits until the main screen has shown.
 */
public class StartupStuff {

    /** Fetches the app's init config again if the splash's fetch did not get it. */
    public static void setupDelayed(Context context) {
        InitApp.init();
    }
}
