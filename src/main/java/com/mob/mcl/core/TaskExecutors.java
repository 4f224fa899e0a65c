/*
 * One shared cached pool, which starts threads as needed and reuses idle ones.
 */
package com.mob.mcl.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    public static Executor executor = Executors.newCachedThreadPool();
}
