/*
 * Sends upgrade records to StatRecorder. An exception becomes a stage=exception record holding the
 * tag, the place and the exception's toString.
 */
package com.daltedex.ezdist

import com.daltedex.dialer.base.stat.StatRecorder

/** The upgrade check's statistics (path_ez_upgrade). */
object UpgradeUsageRecorder {

    @JvmStatic
    fun record(values: HashMap<String, Any>) {
        StatRecorder.record("path_ez_upgrade", values)
    }

    @JvmStatic
    fun recordException(tag: String, where: String, e: Exception) {
        record(hashMapOf("stage" to "exception", "tag" to tag, "where" to where, "error_msg" to e.toString()))
    }
}
