/*
 * Filters an ad-space list against CacheTuUtilNew's set of started ids. For example, with only
 * TU_FULLSCREEN started, a list of it and one other id gives just the other.
 */
package com.daltedex.module_pixelpaint.common;

import java.util.ArrayList;
import java.util.List;

/** Ad-space (tu) list helpers. */
public class TuUtil {

    /** The tus of the list that CacheTuUtilNew keeps no ad cached for, in the list's order. */
    public static List<Integer> getNoCacheTuList(List<Integer> tus) {
        List<Integer> noCache = new ArrayList<>();
        for (Integer tu : tus) {
            if (!CacheTuUtilNew.hasCache(tu)) {
                noCache.add(tu);
            }
        }
        return noCache;
    }
}
