// Stand-in for MobCommons' ForbThrowable (outside code): the error the platform raises when a
// Mob service is switched off.
package com.mob.commons;

public class ForbThrowable extends Throwable {
    public ForbThrowable() {
        super("Mob service is switched off");
    }
}
