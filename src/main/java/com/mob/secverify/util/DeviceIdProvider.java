/*
 * Supplies a device ID that is cached in a static field, read from local storage or, failing that,
 * obtained from DeviceAuthorizer, and falls back to "0" when neither yields one.
 */
package com.mob.secverify.util;

import android.text.TextUtils;

import com.mob.commons.SECVERIFY;
import com.mob.commons.authorize.DeviceAuthorizer;
import com.mob.secverify.async.SdkLogger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceIdProvider {

    private static String duid = null;
  
    public static String getDuid() {

        //优先从本地存储获取duid，为空时通过DeviceAuthorizer获取duid
        if (TextUtils.isEmpty(duid)) {
            // Storage is read only while the cache is empty, and a non-empty value found here is
            // still written back below.
            duid = SecStorage.getDuid();

            SdkLogger.getLogger().i("now sp duid value is: " + duid);

            if (TextUtils.isEmpty(duid)) {
                try {
                    final ReentrantLock lock = new ReentrantLock();
                    try {
                        // The authorizer is called only if the lock is acquired within 100 ms, and
                        // any Throwable is logged and leaves the ID empty.
                        if (lock.tryLock(100, TimeUnit.MILLISECONDS)) {
                            duid = DeviceAuthorizer.authorize(new SECVERIFY());
                        }
                    } finally {
                        lock.unlock();
                    }
                } catch (Throwable t) {
                    SdkLogger.getLogger().w(t);
                }
            }

            // "0" is returned without being cached, so the next call retries both storage and the
            // authorizer.
            if (TextUtils.isEmpty(duid)) {
                return "0";
            }
            SecStorage.setDuid(duid);
            return duid;
        }
        return duid;
    }
}
