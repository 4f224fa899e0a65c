/*
 * hasRecentPlay is fixed at false, so callers always take the no-recent-play path.
 */
package com.daltedex.smartdialer.home.recommend;

/** The recent-play bar over the home tab, which this build's home screen does not show. */
public class RecentPlay {

    public static boolean hasRecentPlay() {
        return false;
    }
}
