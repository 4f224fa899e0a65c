/*
 * A one-method callback that receives a single typed value.
 */
package com.daltedex.dialer.base.framework.thread;

public interface Callback<T> {
    void call(T t);
}
