/*
 * Holds the callbacks a socket connection makes: connected, error, pushed packet and closed. It
 * extends PacketListener, the type connections hold and cast.
 */
package com.mob.mcl.socket;

public interface ConnectionListener extends PacketListener {

    void onConnected(SocketConnection connection);

    void onError(SocketConnection connection, Throwable t);

    /** A pushed packet (type 9001 and above). */
    void onPacket(SocketConnection connection, Packet packet);

    /** The connection was closed; runs on TaskExecutors.executor. */
    void onClosed();
}
