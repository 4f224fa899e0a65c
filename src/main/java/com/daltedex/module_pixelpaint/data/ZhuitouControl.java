/*
 * recordTime marks the start, and checkTimeInterval compares the elapsed milliseconds with the
 * configured seconds; for example, 15 seconds gives true from 15000 ms on.
 */
package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.EzParamUtils;

/** Times how long an opened ad app was used: long enough once EzParamUtils.zhiTouOpenTime() seconds passed. */
public class ZhuitouControl {

    /**
     * Before any recordTime this is 0, so the check passes at once.
     */
    private long startTime;

    public void recordTime() {
        startTime = System.currentTimeMillis();
    }

    public boolean checkTimeInterval() {
        // Multiplying by 1000L makes the product a long.
        return System.currentTimeMillis() - startTime >= EzParamUtils.zhiTouOpenTime() * 1000L;
    }
}
