/*
 * Stand-in for the eldedor mediation SDK: a reward video. The stand-in plays it at once and
 * reports shown, reward verified and closed.
 */
package com.eldedor.android.mediation.api;

public interface IIncentiveMaterial extends IMaterial {

    void show(IMaterialListener listener);
}
