/*
 * Stand-in for the daltedex business SDK's entry (bbase, not part of this build): the ad engine
 * carrack() and the application context app(), which it takes from the app's BaseUtil (set by
 * the Application first thing).
 */
package com.daltedex.business;

import android.content.Context;

import com.daltedex.business.func.carrack.Carrack;
import com.daltedex.dialer.base.baseutil.BaseUtil;

public class bbase {

    private static final Carrack sCarrack = new Carrack();

    public static Carrack carrack() {
        return sCarrack;
    }

    public static Context app() {
        return BaseUtil.getAppContext();
    }
}
