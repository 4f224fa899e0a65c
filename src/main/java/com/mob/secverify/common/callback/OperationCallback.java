/*
 * Gives callers either the completed data or the VerifyException that stopped the operation.
 */
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

/**
 * 对外的操作结果回调，在UI线程调用
 */
public interface OperationCallback<T> {

    void onComplete(T data);

    void onFailure(VerifyException e);
}
