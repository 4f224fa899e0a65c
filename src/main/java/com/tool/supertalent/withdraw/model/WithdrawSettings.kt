/*
 * Read-only withdrawal settings: the setters are private and nothing here assigns them, so the
 * defaults remain.
 */
package com.tool.supertalent.withdraw.model

class WithdrawSettings {

    companion object {

    }

    var enabled: Boolean = false
        private set
    var count: Int = 0
        private set
    var rate: Float = 0.0f
        private set
    var limit: Int = 0
        private set
}
