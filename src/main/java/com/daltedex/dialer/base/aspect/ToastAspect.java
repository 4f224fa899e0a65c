/*
 * A single instance logs, at debug level, the source location of each advised call.
 */
package com.daltedex.dialer.base.aspect;

import com.daltedex.base.tplog.TLog;

import org.aspectj.lang.JoinPoint;

/**
 * Advice beside each Toast.show() call: the caller shows the toast itself; this logs where it was
 * shown from.
 */
public class ToastAspect {

    private static final ToastAspect INSTANCE = new ToastAspect();

    /**
     * AspectJ's woven code gets the aspect's instance through aspectOf.
     */
    public static ToastAspect aspectOf() {
        return INSTANCE;
    }

    public void toastShow(JoinPoint joinPoint) {
        TLog.d("ToastAspect", "toast shown at %s", joinPoint.getSourceLocation());
    }
}
