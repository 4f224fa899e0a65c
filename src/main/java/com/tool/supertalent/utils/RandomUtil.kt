/*
 * Draws from an integer range using one shared java.util.Random.
 */
package com.tool.supertalent.utils

import java.util.Random

/** Random numbers of the quiz's moving texts. */
object RandomUtil {

    private val random = Random()

    /** A random value from min to max, both included. */
    @JvmStatic
    fun nextLong(min: Int, max: Int): Long {
        if (max <= min) return min.toLong()
        // Example: with min 3 and max 5, nextDouble 0.99 times 3 is 2.97, truncated to 2, giving
        // 5.
        return min + (random.nextDouble() * (max - min + 1)).toLong().coerceAtMost((max - min).toLong())
    }
}
