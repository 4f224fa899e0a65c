/*
 * Obtains the process's android.app.ActivityThread and its Instrumentation through reflection.
 * getActivityThread calls the static currentActivityThread and caches the result; when that
 * returns null, it retries on the main looper and, if called from another thread, waits up to 300
 * ms. getInstrumentation reads the Instrumentation from that object and, if its mThread field is
 * null, writes the ActivityThread into it before returning it.
 */
package com.game.theme.instrumentation;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;

import com.game.gameplugin.reflect.FieldUtils;
import com.game.gameplugin.reflect.MethodUtils;
import com.game.theme.LogHelper;

import java.lang.reflect.InvocationTargetException;

public class ActivityThreadReflector {
    private static Object activityThread;
    private static Class activityThreadClass;
    private static final String TAG = "b";

    /**
     * Synchronized so concurrent first calls share one lookup; a null result is not cached, so a
     * later call tries again.
     */
    public static final synchronized Object getActivityThread() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (activityThread == null) {
            activityThread = MethodUtils.invokeStaticMethod(getActivityThreadClass(), "currentActivityThread", new Object[0]);
            if (activityThread == null) {
                activityThread = fetchActivityThreadAsync();
            }
        }

        return activityThread;
    }

    public static final Class getActivityThreadClass() throws ClassNotFoundException {
        if (activityThreadClass == null) {
            activityThreadClass = Class.forName("android.app.ActivityThread");
        }

        return activityThreadClass;
    }

    // Looks up the ActivityThread on the main thread and waits briefly for it when called from another thread
    private static Object fetchActivityThreadAsync() {
        Handler handler = new Handler(Looper.getMainLooper());
        final Object lock = new Object();
        handler.post(new Runnable() {
            public void run() {
                try {
                    ActivityThreadReflector.activityThread = MethodUtils.invokeStaticMethod(ActivityThreadReflector.getActivityThreadClass(), "currentActivityThread", new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (lock) {
                        lock.notify();
                    }
                }

            }
        });
        // On the main thread the posted runnable cannot run until this method returns, so waiting
        // would only block; it returns the current value there, possibly null.
        if (activityThread == null && Looper.getMainLooper() != Looper.myLooper()) {
            synchronized (lock) {
                try {
                    // The wait ends on the runnable's notify or after 300 ms; an interrupt also
                    // ends it without error.
                    lock.wait(300L);
                } catch (InterruptedException e) {
                }
            }
        }

        return activityThread;
    }

    public static Instrumentation getInstrumentation() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
        Object mt = getActivityThread();
        Instrumentation originInstrumentation = (Instrumentation) MethodUtils.invokeMethod(mt, "getInstrumentation");
        LogHelper.log(TAG, "getInstrumentation:" + originInstrumentation);

        String filedName="mThread";
        Object activityThreadInField  = FieldUtils.readField(originInstrumentation, filedName, true);
        LogHelper.log(TAG, "getInstrumentation.mThread:" + activityThreadInField);

        // mThread is filled in only when it is empty; an existing value is left alone.
        if(activityThreadInField == null){
            FieldUtils.writeField(originInstrumentation,filedName,mt);
        }

        return originInstrumentation;
    }
}
