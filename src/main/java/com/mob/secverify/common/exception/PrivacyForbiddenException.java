/*
 * A checked exception that always carries the same fixed message.
 */
package com.mob.secverify.common.exception;

public class PrivacyForbiddenException extends Exception {
    public PrivacyForbiddenException() {
        super("Mob service is forbidden");
    }
}
