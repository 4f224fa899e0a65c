/*
 * Delegates getNavigator to the utils.navigator provider and returns its result unchanged, null
 * included.
 */
package com.tool.supertalent.config

/** The bottom ad slot's access to the withdraw navigator. */
class ZhiTouConfigHolder {
    object WithdrawNavigatorProvider {
        @JvmStatic
        fun getNavigator(): WithdrawNavigator? = com.tool.supertalent.utils.navigator.WithdrawNavigatorProvider.getNavigator()
    }
}
