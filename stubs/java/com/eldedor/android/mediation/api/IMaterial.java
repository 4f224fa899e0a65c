/*
 * Stand-in for the eldedor mediation SDK (not part of this build): an ad material fetched for one
 * ad space (tu).
 */
package com.eldedor.android.mediation.api;

public interface IMaterial {

    /** The ad space (tu) it was fetched for. */
    int getMaterialSpace();

    double getEcpm();

    void destroy();
}
