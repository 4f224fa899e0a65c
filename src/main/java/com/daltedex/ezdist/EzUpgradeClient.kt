/*
 * checkUpgrade stores the listener in a shared field, replacing any earlier one, then starts the
 * request; UpgradeHttpClient reads that field when a check ends.
 */
package com.daltedex.ezdist

/** Entry of the app-upgrade check; the listener hears when the check ends without an upgrade dialog. */
object EzUpgradeClient {

    interface UpgradeListener {
        fun showDialog()
    }

    @JvmField
    var mListener: UpgradeListener? = null

    @JvmStatic
    fun checkUpgrade(listener: UpgradeListener) {
        mListener = listener
        UpgradeHttpClient.requestUpgrade()
    }
}
