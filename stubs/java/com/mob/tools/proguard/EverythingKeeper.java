// Stand-in for MobTools' EverythingKeeper marker (outside code; keeps classes from shrinking).
package com.mob.tools.proguard;

public interface EverythingKeeper {
}
