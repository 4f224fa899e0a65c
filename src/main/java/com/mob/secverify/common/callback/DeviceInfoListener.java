/*
 * Callback for a pre-verification step that reports either the failure or the gathered device
 * info, and passes a caller-supplied callback object through.
 */
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

public interface DeviceInfoListener<T, V> {

	void onPreVerifyFailed(VerifyException e, V callback);

	void onPreVerifySuccess(T deviceInfo, V callback);

}
