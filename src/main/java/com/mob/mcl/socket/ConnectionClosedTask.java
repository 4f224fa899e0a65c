/*
 * Wraps a listener's onClosed call as a Runnable, so the close notice can run on an executor.
 */
package com.mob.mcl.socket;

public class ConnectionClosedTask implements Runnable {
    private final ConnectionListener listener;

    public ConnectionClosedTask(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onClosed();
    }
}
