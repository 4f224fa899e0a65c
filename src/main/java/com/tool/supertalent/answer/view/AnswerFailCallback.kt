/*
 * Lets the fail dialog tell a plain close apart from a retry.
 */
package com.tool.supertalent.answer.view

/** What the fail dialog reports: closed, or the user asked to try again. */
abstract class AnswerFailCallback {
    abstract fun onDismissed()
    abstract fun onRetry()
}
