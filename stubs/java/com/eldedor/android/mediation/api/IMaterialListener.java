/*
 * Stand-in for the eldedor mediation SDK: what a material reports while it is shown.
 */
package com.eldedor.android.mediation.api;

public interface IMaterialListener {

    void onShown();

    void onClick();

    /** A reward video was watched far enough: the reward is verified. */
    void onReward();

    void onClose();
}
