package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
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
    }
}
