/*
 * Implementations are passed to ErrorFragment, whose retry button calls retry() from its click
 * listener.
 */
package com.game.baseutil.callback;

/** Called when the user asks to load a failed page again. */
public interface RetryCallback {
    void retry();
}
