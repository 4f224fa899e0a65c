/*
 * One stat path constant, inlined into callers at compile time.
 */
package com.daltedex.smartdialer.usage;

/**
 * Stat paths shared by several pages.
 */
public class StatConst {
    public static final String PATH_TASK = "path_task";
}
