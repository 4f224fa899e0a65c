// Stand-in for MobTools' PublicMemberKeeper marker (outside code; keeps public members).
package com.mob.tools.proguard;

public interface PublicMemberKeeper {
}
