/*
 * Wraps a DataOutputStream so every write turns an IOException into an unchecked RuntimeException.
 * The no-argument constructor backs it with an in-memory buffer, which toByteArray flushes and
 * returns and saveAs stores through Prefs. The int constructor sets neither stream nor buffer, so
 * such an instance needs stream assigned before any write and buffer before toByteArray.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Big-endian writer over a DataOutputStream: packet bodies and stored files write into a byte
 * buffer; the network side sets {@code stream} to the socket stream itself.
 */
public class ByteWriter {
    public ByteArrayOutputStream buffer;
    public DataOutputStream stream;
    public Object channel;
    // BroadcastHandler reads these two as a broadcast record (merged class)
    public Object receivers;
    public Object intent;

    public ByteWriter() {
        this.buffer = new ByteArrayOutputStream();
        this.stream = new DataOutputStream(this.buffer);
    }

    public ByteWriter(int kind) {
    }

    public final void writeByte(int value) {
        try {
            // Only the low 8 bits go out, so 300 is written as 44.
            this.stream.writeByte(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // one byte
    public final void writeHeaderInt(int value) {
        writeByte(value);
    }

    // two bytes
    public final void writeVarInt(int value) {
        try {
            // Only the low 16 bits are kept, so 70000 is written as 4464.
            this.stream.writeShort(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public final void writeShort(short value) {
        writeVarInt(value);
    }

    // the count of a stored list: two bytes, as its readers (LoginScreen, MailScreen) take it back with readShort2
    public final void writeInt(int value) {
        try {
            this.stream.writeShort(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // The plain form of BinaryReader.readPackedString: a zero count, then writeUTF.
    public final void writeString(String text) {
        try {
            // The zero byte precedes writeUTF's own two-byte length and modified UTF-8 bytes: "ab"
            // becomes 00 00 02 61 62; text encoding to more than 65535 bytes makes writeUTF fail,
            // which surfaces here as a RuntimeException.
            this.stream.writeByte(0);
            this.stream.writeUTF(text);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public final byte[] toByteArray() {
        try {
            // A failed flush is ignored; whatever the buffer already holds is still returned.
            this.stream.flush();
        } catch (IOException e) {
        }
        return this.buffer.toByteArray();
    }

    // stores the written bytes under a storage key
    public final void saveAs(String name) {
        Prefs.saveBytes(name, toByteArray());
    }

    public final void close() {
        try {
            if (this.stream != null) {
                // Closing the DataOutputStream also closes the stream it wraps, the socket stream
                // when one was assigned; any exception is swallowed.
                this.stream.close();
            }
        } catch (Exception e) {
        }
    }
}
