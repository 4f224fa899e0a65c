/*
 * A started service that cannot be bound. onStartCommand does no work and returns
 * START_NOT_STICKY, so the system does not restart it after killing the process.
 */
package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service, started once the main screen has shown. It keeps the process
 * alive for the push channel and holds no work of its own.
 */
public class TService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
