package com.tool.supertalent.common

/**
 * Callback that may deliver results through onResult before a final onDone.
 */
interface Callback2<T> {
    fun onResult(result: T)
    fun onDone()
}
