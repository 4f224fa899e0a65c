/*
 * A stand-in for the auto-tracking library's AspectTracer (com.cloud.autotrack), which is not
 * here. Every advice the tree calls proceeds the join point, so the click handler runs, and
 * records it (the last 100 join points, newest last).
 */
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AspectTracer {

    private static final AspectTracer INSTANCE = new AspectTracer();
    private static final int KEPT = 100;

    private final LinkedList<String> traced = new LinkedList<>();

    public static AspectTracer getInstance() {
        return INSTANCE;
    }

    public static AspectTracer aspectOf() {
        return INSTANCE;
    }

    /** The join points traced so far (short form), oldest first. */
    public synchronized List<String> traced() {
        return new ArrayList<>(traced);
    }

    public Object trace(ProceedingJoinPoint joinPoint) {
        synchronized (this) {
            traced.add(joinPoint.toShortString());
            if (traced.size() > KEPT) traced.removeFirst();
        }
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }

    public Object aroundViewClick(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }

    public Object onClickView(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) {
        return trace(joinPoint);
    }
}
