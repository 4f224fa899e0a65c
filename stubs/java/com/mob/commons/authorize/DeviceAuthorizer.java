// Stand-in for MobCommons' DeviceAuthorizer (outside code): hands out the device id ("duid").
package com.mob.commons.authorize;

import com.mob.commons.SECVERIFY;

import java.util.UUID;

public class DeviceAuthorizer {
    /** A fresh id; the SDK stores it (SecStorage) and asks again only when it has none. */
    public static String authorize(SECVERIFY product) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
