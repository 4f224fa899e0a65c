/*
 * Sets the static context first, so getAppContext works inside the inits that follow. It then
 * starts BaseUtil, the process manager and the game module's entry with its callback.
 * Application.onCreate runs in every process of the app, so all of this runs once per process.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.smartdialer.gamelogic.PixelPaintExpCallback;
import com.daltedex.smartdialer.multiprocess.ProcessManager;

public class TPApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        BaseUtil.init(this);
        ProcessManager.initialize(this);
        PixelPaintExpEntry.init(new PixelPaintExpCallback(this));
    }
}
