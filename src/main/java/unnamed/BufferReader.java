package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads big-endian shorts from a ByteBuffer window that begins at offset.
 */
public class BufferReader {
	
    public ByteBuffer buffer;
    public int limit;
    public int position;
	public int offset;

    /**
     * Creating any reader also sets up the shared ReaderContext.
     */
    public BufferReader() {
    	// makes sure the shared context exists before any reader is used
    	if (ReaderContext.instance == null) {
            ReaderContext.instance = new ReaderContext();
        }
    }

    /**
     * Reads relative to offset; a position at or beyond limit returns 0 instead of throwing.
     */
    public final int readShort(final int i) {
        if (i < this.limit) {
            return this.buffer.getShort(this.offset + i);
        }
        return 0;
    }
}
