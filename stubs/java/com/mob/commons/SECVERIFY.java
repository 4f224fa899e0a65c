// Stand-in for MobCommons' SECVERIFY product tag (outside code), handed to DeviceAuthorizer.
package com.mob.commons;

public class SECVERIFY {
}
