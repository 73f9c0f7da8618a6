/*
 * Static wrappers that feed one primitive, array, buffer or character sequence into a Guava Hasher
 * and return that hasher as a PrimitiveSink, so calls can be chained. The hash depends on both the
 * order and the kind of the put calls, so the same values fed through different methods can give
 * different hashes.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class HashingSinks {
    public static PrimitiveSink hashByte(Hasher hasher, byte b) {
        return hasher.putByte(b);
    }

    public static PrimitiveSink hashBytes(Hasher hasher, byte[] bytes) {
        return hasher.putBytes(bytes);
    }

    public static PrimitiveSink hashLong(Hasher hasher, long j) {
        return hasher.putLong(j);
    }

    /**
     * Each char is hashed as two bytes with no charset, so the result differs from hashString for
     * the same text.
     */
    public static PrimitiveSink hashUnencodedChars(Hasher hasher, CharSequence charSequence) {
        return hasher.putUnencodedChars(charSequence);
    }

    public static PrimitiveSink hashBoolean(Hasher hasher, boolean z) {
        return hasher.putBoolean(z);
    }

    public static PrimitiveSink hashDouble(Hasher hasher, double d) {
        return hasher.putDouble(d);
    }

    /**
     * The charset decides which bytes are hashed, so the same text under two charsets gives two
     * hashes.
     */
    public static PrimitiveSink hashString(Hasher hasher, CharSequence charSequence, Charset charset) {
        return hasher.putString(charSequence, charset);
    }

    public static PrimitiveSink hashChar(Hasher hasher, char c) {
        return hasher.putChar(c);
    }

    /**
     * Reads the bytes from the buffer's position to its limit, which leaves the position at the
     * limit afterwards.
     */
    public static PrimitiveSink hashByteBuffer(Hasher hasher, ByteBuffer byteBuffer) {
        return hasher.putBytes(byteBuffer);
    }

    public static PrimitiveSink hashShort(Hasher hasher, short s) {
        return hasher.putShort(s);
    }

    /**
     * Only bytes[offset] through bytes[offset + length - 1] are hashed; a range outside the array
     * throws IndexOutOfBoundsException.
     */
    public static PrimitiveSink hashBytesRange(Hasher hasher, byte[] bytes, int offset, int length) {
        return hasher.putBytes(bytes, offset, length);
    }

    public static PrimitiveSink hashFloat(Hasher hasher, float f) {
        return hasher.putFloat(f);
    }

    public static PrimitiveSink hashInt(Hasher hasher, int i) {
        return hasher.putInt(i);
    }
}
