// Stand-in for MobTools' UIHandler (outside code): runs a callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
