package com.eldedor.android.mediation.api;

/** TEMP (the ad layer's): an ad material. */
public interface IMaterial {
    void destroy();
}
