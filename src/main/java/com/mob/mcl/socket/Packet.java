/*
 * Reads frames out of a byte buffer and holds one frame's fields. The header is 17 bytes, 1 marker
 * + 4 length + 4 type + 8 id, read in the buffer's byte order.
 */
package com.mob.mcl.socket;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One frame: [0x01][int body length][int type][long id][body UTF-8].
 */
public class Packet {
    public long id;
    public int length;
    public int type;
    public String body;

    public Packet(int type, long id, String body) {
        this.type = type;
        this.id = id;
        this.body = body;
        // The length counts UTF-8 bytes, not characters: "é" is 1 character but 2 bytes.
        this.length = body == null ? 0 : body.getBytes(Charset.forName("UTF-8")).length;
    }

    /**
     * The complete frames from the buffer's position on; an incomplete last frame is left.
     */
    public static List<Packet> parse(ByteBuffer buffer) {
        List<Packet> packets = new ArrayList<Packet>();
        while (buffer.remaining() >= 17) {
            int start = buffer.position();
            if (buffer.get() != 0x01) {
                break;
            }
            int length = buffer.getInt();
            int type = buffer.getInt();
            long id = buffer.getLong();
            // When the body has not fully arrived, the buffer is rewound to the frame's start, so
            // a caller can append more bytes and parse again from there.
            if (length < 0 || buffer.remaining() < length) {
                buffer.position(start);
                break;
            }
            byte[] body = new byte[length];
            buffer.get(body);
            packets.add(new Packet(type, id, new String(body, Charset.forName("UTF-8"))));
        }
        return packets;
    }
}
