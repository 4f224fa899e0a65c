/*
 * A callback pair through which a server request reports either its parsed result or its failure
 * code.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * Result of a server request: the parsed result on success, or the result code and message.
 */
public interface IResponse<T> {

    void onSuccess(T response);

    void onFail(int code, String msg);
}
