/*
 * Stand-in for the eldedor mediation SDK: the optional external tracking API.
 */
package com.eldedor.android.mediation.api;

public interface IZGApi {

    void trackAppAd(int materialSpace, String configId, int sspId, String placement, int outerGroupIndex,
                    int innerGroupIndex, String a, String b, String trackInfo, String c, boolean click, double ecpm);
}
