/*
 * A lazily created singleton over the private preferences file ezdist_upgrade. Writes go through
 * apply, so they are saved in the background.
 */
package com.daltedex.ezdist.util

import android.content.Context
import android.content.SharedPreferences
import com.daltedex.dialer.base.baseutil.BaseUtil

/** The upgrade check's own preferences (of the current application). */
class SPUtil private constructor() {

    /**
     * This is a getter, so each access fetches the preferences from the application context anew
     * instead of keeping them.
     */
    private val prefs: SharedPreferences
        get() = BaseUtil.getAppContext().getSharedPreferences("ezdist_upgrade", Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    companion object {
        @Volatile
        private var instance: SPUtil? = null

        @JvmStatic
        fun getInstance(): SPUtil = instance ?: synchronized(this) {
            instance ?: SPUtil().also { instance = it }
        }
    }
}
