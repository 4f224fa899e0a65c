/*
 * Stores one offset and adds it to the device clock on each read.
 */
package com.tool.supertalent.utils

/**
 * Keeps the difference between the server's clock (the responses' timestamp, in seconds) and the
 * device's.
 */
object ServerTimeSync {

    @Volatile
    private var offsetMillis = 0L

    @JvmStatic
    fun handleServerTime(serverSeconds: Int) {
        // A zero or negative time is ignored and the last offset is kept; the offset starts at 0.
        if (serverSeconds > 0) offsetMillis = serverSeconds * 1000L - System.currentTimeMillis()
    }

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis() + offsetMillis
}
