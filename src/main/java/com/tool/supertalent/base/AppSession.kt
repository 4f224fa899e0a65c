/*
 * Reads the quiz module's flags and numbers from PrefUtil. Every key carries one prefix, which
 * keeps them apart from other prefs.
 */
package com.tool.supertalent.base

import com.daltedex.dialer.base.pref.PrefUtil

/**
 * The quiz module's switches and server config values, kept in prefs under "super_config_<key>".
 */
object AppSession {

    private const val PREFIX = "super_config_"

    @JvmStatic
    fun isEnabled(): Boolean = PrefUtil.getKeyBoolean(PREFIX + "enabled", true)

    @JvmStatic
    fun isActivityEnabled(): Boolean = PrefUtil.getKeyBoolean(PREFIX + "activity_enabled", false)

    @JvmStatic
    fun isChallengeOpen(): Boolean = PrefUtil.getKeyBoolean(PREFIX + "challenge_open", false)

    @JvmStatic
    fun getConfigInt(key: String, def: Int): Int = PrefUtil.getKeyInt(PREFIX + key, def)
}
