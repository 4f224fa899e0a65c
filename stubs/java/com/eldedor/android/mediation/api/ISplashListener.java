/*
 * Stand-in for the eldedor mediation SDK: splash callbacks.
 */
package com.eldedor.android.mediation.api;

public interface ISplashListener {

    void onPresent();

    void onError();

    void onClick();

    void onSkipOrFinish();
}
