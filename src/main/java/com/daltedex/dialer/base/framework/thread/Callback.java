package com.daltedex.dialer.base.framework.thread;

/** One result handed back to the caller. */
public interface Callback<T> {
    void call(T result);
}
