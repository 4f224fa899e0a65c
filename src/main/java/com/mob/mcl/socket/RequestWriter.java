/*
 * Sends a packet over the connection's socket as one framed write and registers a ResponseSlot
 * under the packet id, so the reader thread can hand back the matching reply. The connection field
 * must be set before send is called, because send reads it without a null check.
 */
package com.mob.mcl.socket;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicLong;

public class RequestWriter {

	final PacketListener listener;
	final AtomicLong requestIds = new AtomicLong();

	public RequestWriter(PacketListener packetListener) {
		this.listener = packetListener;
	}

	SocketConnection connection;

	public ResponseSlot send(Packet packet) {
		// An id of 0 means the id is unassigned, and incrementAndGet then hands out 1, 2, 3 and so
		// on, so a generated id is never 0.
		if (packet.id == 0) {
			packet.id = requestIds.incrementAndGet();
		}
		SocketConnection conn = connection;
		ResponseSlot sent = null;
		ResponseSlot slot = new ResponseSlot();
		// The map is a WeakHashMap, which is not synchronized, and the reader thread iterates it
		// under this same lock in dispatchPackets.
		synchronized (conn.pendingResponses) {
			conn.pendingResponses.put(slot, packet.id);
		}
		try {
			OutputStream os = conn.socket.getOutputStream();
			// frame: marker byte, body length, type, id, then the body
			ByteBuffer buffer = ByteBuffer.allocate(packet.length + 17);
			buffer.put((byte) 1);
			buffer.putInt(packet.length);
			buffer.putInt(packet.type);
			buffer.putLong(packet.id);
			String body = packet.body;
			if (body != null) {
				buffer.put(body.getBytes(Charset.forName("UTF-8")));
			}
			os.write(buffer.array());
			os.flush();
			sent = slot;
		} catch (Throwable t) {
			((ConnectionListener) conn.listener).onError(conn, t);
		}
		// This is the slot only after the write and flush succeed. After any failure it is null,
		// once the listener's onError has run.
		return sent;
	}
}
