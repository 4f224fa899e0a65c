/*
 * One shared instance holds a running flag that resume() sets and pause() clears; getInst() always
 * returns that same instance.
 */
package com.daltedex.smartdialer.utils.debug;

/**
 * The main-thread monitor of debug builds; it watches only while the app is in front.
 */
public class MonitorHandler {

    private static final MonitorHandler sInst = new MonitorHandler();

    private boolean mRunning;

    public static MonitorHandler getInst() {
        return sInst;
    }

    public void resume() {
        mRunning = true;
    }

    public void pause() {
        mRunning = false;
    }
}
