/*
 * A single shared instance records whether initData ran with an application context available;
 * isInit also requires that the context is still there.
 */
package com.daltedex.module_pixelpaint.datacenter;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The game module's data center: set up once per process, before the main screen reads from it.
 */
public class ModelManager {

    private static final ModelManager sInstance = new ModelManager();

    private boolean mInit;

    public static ModelManager getInstance() {
        return sInstance;
    }

    public boolean isInit() {
        return mInit && BaseUtil.getAppContext() != null;
    }

    public void initData() {
        // With no context yet the flag stays false, and initData can be called again later.
        mInit = BaseUtil.getAppContext() != null;
    }
}
