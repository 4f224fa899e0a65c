/*
 * Implementers receive the parsed response in onNext and the failure in onError.
 */
package com.daltedex.smartdialer.framework.net;

/** The answer of a request: its response, or the error. */
public interface ObserverCallBack<T> {
    void onNext(T t);

    void onError(Throwable e);
}
