/*
 * Reports an internal step's outcome: onSuccess with its result, or onFailure with a
 * VerifyException.
 */
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

/**
 * SDK内部的异步结果回调
 */
public interface InternalCallback<T> {

    void onSuccess(T result);

    void onFailure(VerifyException e);
}
