/*
 * Stand-in for the eldedor mediation SDK: a prefetched splash.
 */
package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashMaterial extends IMaterial {

    void showSplash(Activity activity, ViewGroup container, ISplashListener listener);
}
