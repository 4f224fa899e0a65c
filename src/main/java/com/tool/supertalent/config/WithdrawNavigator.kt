/*
 * Host-side hooks for the quiz; WithdrawNavigatorProvider.getNavigator returns an implementation
 * or null.
 */
package com.tool.supertalent.config

/** Opens the app's withdraw page for the quiz, and tells whether direct-install ads are on. */
interface WithdrawNavigator {
    fun openWithDrawActivity()
    fun isZhiTouOpen(): Boolean
}
