/*
 * Abstract text encoder that reads input in line-sized blocks, cuts each block into atoms and
 * hands them to the subclass's encodeAtom. Subclasses supply the atom and line sizes and may
 * override the line prefix, suffix and end hooks. encodeStream sets pStream before any hook runs,
 * so encodeLineEnd depends on that order. encodeToString runs the whole process in memory and
 * reads the output back as ISO-8859-1 text.
 */
package com.tool.account.decoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BlockEncoder {
    protected PrintStream pStream;

    protected abstract int getBytesPerAtom();

    protected abstract int getBytesPerLine();

    /**
     * The PrintStream created here is the one encodeLineEnd writes to, so it must be set before
     * any line is finished.
     */
    protected void setOutputStream(OutputStream outputStream) throws IOException {
        this.pStream = new PrintStream(outputStream);
    }

    protected void encodeLinePrefix(OutputStream outputStream, int i) throws IOException {
    }

    protected void encodeLineSuffix(OutputStream outputStream) throws IOException {
    }

    protected void encodeLineEnd(OutputStream outputStream) throws IOException {
        this.pStream.println();
    }

    protected abstract void encodeAtom(OutputStream outputStream, byte[] bs, int i, int i2) throws IOException;

    /**
     * Reads one byte at a time until the buffer is full or the stream ends, so a short count only
     * happens at end of input.
     */
    protected int readBlock(InputStream inputStream, byte[] bs) throws IOException {
        for (int i = 0; i < bs.length; i++) {
            int read = inputStream.read();
            if (read == -1) {
                return i;
            }
            bs[i] = (byte) read;
        }
        return bs.length;
    }

    /**
     * With 3 bytes per atom and 57 per line, 60 input bytes give one full line of 19 atoms with a
     * line end, then one 3-byte atom and no line end. If the input is an exact multiple of the
     * line size, the final read returns 0 and the loop stops after that line's end.
     */
    public void encodeStream(InputStream input, OutputStream output) throws IOException {
        byte[] oneBlockBytes = new byte[getBytesPerLine()];
        setOutputStream(output);
        while (true) {
            int blockReadCount = readBlock(input, oneBlockBytes);
            if (blockReadCount != 0) {
                encodeLinePrefix(output, blockReadCount);
                for (int i = 0; i < blockReadCount; i += getBytesPerAtom()) {
                    if (getBytesPerAtom() + i <= blockReadCount) {
                        encodeAtom(output, oneBlockBytes, i, getBytesPerAtom());
                    } else {
                        // The last atom of the final block can be shorter than getBytesPerAtom, so
                        // the subclass receives the real remaining length.
                        encodeAtom(output, oneBlockBytes, i, blockReadCount - i);
                    }
                }
                // A short block can only come at end of input, so the loop stops without writing a
                // trailing line end.
                if (blockReadCount < getBytesPerLine()) {
                    break;
                }
                encodeLineEnd(output);
            } else {
                break;
            }
        }
        encodeLineSuffix(output);
    }


    public String encodeToString(byte[] bytes) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        try {
            encodeStream(inputStream, outputStream);
            // ISO-8859-1 maps each output byte to exactly one character, so no bytes are lost when
            // the text is read back.
            return outputStream.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
}
