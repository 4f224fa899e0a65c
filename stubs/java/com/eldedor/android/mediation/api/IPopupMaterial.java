/*
 * Stand-in for the eldedor mediation SDK: a popup (interstitial). The stand-in reports it shown,
 * then closed by the user.
 */
package com.eldedor.android.mediation.api;

public interface IPopupMaterial extends IMaterial {

    void show(IMaterialListener listener);
}
