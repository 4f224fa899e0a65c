/*
 * Wraps a connected socket, marks it connected, tells the listener, then starts a daemon reader
 * thread that splits the incoming byte stream into packets. Packets of type 9001 or higher go to
 * the listener's onPacket. Lower types complete the ResponseSlot that RequestWriter registered
 * under the same id. The listener is cast to ConnectionListener throughout, so it must implement
 * that interface.
 */
package com.mob.mcl.socket;

import com.mob.mcl.core.TaskExecutors;
import com.mob.mcl.log.McLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketConnection {
	public final AtomicBoolean connected = new AtomicBoolean(false);
	/**
	 * A slot stays in the map only while something else still references it. Every access locks on
	 * the map itself.
	 */
	final Map<ResponseSlot, Long> pendingResponses;
	final Socket socket;
	public final PacketListener listener;
	public SocketAddress remoteAddress;

	public SocketConnection(Socket socket, PacketListener listener) {
		pendingResponses = new WeakHashMap<ResponseSlot, Long>();

		this.socket = socket;
		this.listener = listener;
		connected.getAndSet(true);
		((ConnectionListener) listener).onConnected(this);
		new ReaderThread("mlp-worker").start();
	}

	class ReaderThread extends Thread {
		public ReaderThread(String name) {
			super(name);
			setDaemon(true);
		}

		public void run() {
			InputStream is = null;
			Throwable error = null;
			try {
				is = socket.getInputStream();
				int c = -1;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[8096];
				while ((c = is.read(buf)) != -1) {
					baos.write(buf, 0, c);
					// a short read ends the current chunk; a full buffer means more may follow
					if (c < buf.length) {
						baos.flush();
						// The bytes hold the leftover from earlier reads plus everything read
						// since.
						byte[] bytes = baos.toByteArray();
						ByteBuffer buffer = ByteBuffer.wrap(bytes);
						int count = 0;
						// This finds the first 0x01 marker. count is its index, or bytes.length if
						// there is none, and any bytes before it are dropped. get() consumes the
						// marker, so the position is set back to count so that parse starts on it.
						while (buffer.hasRemaining() && buffer.get() != 0x01) {
							count++;
						}
						((Buffer) buffer).position(count);
						List<Packet> packets = Packet.parse(buffer);
						for (Packet packet : packets) {
							// After this loop, count covers the skipped bytes plus every whole
							// frame. For example, 3 stray bytes and one packet of length 10 give 3
							// + 27 = 30.
							count += packet.length + 17;
						}
						dispatchPackets(packets);

						baos.reset();

						// A trailing partial frame is carried into the next read. With 40 bytes
						// and count 30, the last 10 bytes are kept.
						int diff = bytes.length - count;
						if (diff > 0) {
							baos.write(bytes, count, diff);
						}
					}
				}
				// end of stream: leave without reporting an error
				disconnect(true);
				return;
			} catch (Throwable e) {
				// Any exception, including one thrown by a listener during dispatch, ends the
				// loop. The error is reported and then the connection is disconnected.
				error = e;
			}

			((ConnectionListener) listener).onError(SocketConnection.this, error);

			disconnect(true);
		}
	}

	void dispatchPackets(List<Packet> packets) {
		for (Packet packet : packets) {
			// Push callbacks skip a null listener, but reply matching below runs regardless.
			if (listener != null && packet.type >= 9001) {
				((ConnectionListener) listener).onPacket(this, packet);
			}
			if (packet.type < 9001) {
				synchronized (pendingResponses) {
					for (Map.Entry<ResponseSlot, Long> slot : pendingResponses.entrySet()) {
						// The search is linear and stops at the first slot with the same id.
						if (slot.getValue().equals(packet.id)) {
							ResponseSlot rs = slot.getKey();
							// The result is set before the count-down, so a thread released by the
							// latch finds it filled.
							synchronized (rs.latch) {
								rs.result.set(packet);
								rs.latch.countDown();
							}
							break;
						}
					}
				}
			}
		}
	}

	public void disconnect(boolean callListenerFinish) {
		// getAndSet lets only the first caller continue. Later calls, for example from both the
		// reader thread and a user, return at once.
		if (!this.connected.getAndSet(false)) {
			return;
		}

		try {
			socket.close();
			ConnectionListener connectionListener = (ConnectionListener) listener;
			McLogger.getInstance().log("sc " + callListenerFinish);
			if (callListenerFinish) {
				// The closed callback runs on the shared executor rather than on the calling
				// thread.
				TaskExecutors.executor.execute(new ConnectionClosedTask(connectionListener));
			}
		} catch (Throwable t) {
		}
		connected.getAndSet(false);
		// Pending slots are dropped here even when closing threw, since the catch swallows every
		// error.
		synchronized (pendingResponses) {
			pendingResponses.clear();
		}
	}
}
