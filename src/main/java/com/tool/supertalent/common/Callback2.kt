package com.tool.supertalent.common

/**
 * A dialog's outcome: onResult when the user takes its action, onDone when it closes otherwise.
 */
interface Callback2<T> {
    fun onResult(extra: T)
    fun onDone()
}
