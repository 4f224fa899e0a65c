package com.mob.mcl.socket;

/**
 * Receives what a SocketConnection reads; connections cast it to ConnectionListener.
 */
public interface PacketListener {
}
