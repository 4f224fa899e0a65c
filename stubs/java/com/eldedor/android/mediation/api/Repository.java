/*
 * Stand-in for the eldedor mediation SDK: where the optional tracking API is found. The stand-in
 * has none.
 */
package com.eldedor.android.mediation.api;

public class Repository {

    public static IZGApi getZGApi() {
        return null;
    }
}
