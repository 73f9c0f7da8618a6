/*
 * Reads and writes values on a shared Parcel, grouped into keyed sections whose headers hold a
 * length and a key. beginSection opens a section after closing the previous one, and endSection
 * must also be called after the last section or its length stays 0. seekToKey hops from header to
 * header between startPosition and endPosition and leaves the parcel at the matching section's
 * body. fork nests a reader bounded by that section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

public final class ParcelWriter extends WriterBase {
    public final Parcel parcel;
    /**
     * Offset of the next header seekToKey reads; it advances by each section's recorded length.
     */
    public int position;
    /**
     * Header offset per key, so endSection can return there and patch the length.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public final int startPosition;
    public final int endPosition;
    public final String prefix;
    /**
     * Section being written; -1 means none is open, which makes endSection a no-op.
     */
    public int currentKey = -1;
    /**
     * Key of the last header seekToKey read; -1 before any has been read.
     */
    public int currentValue = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new TaskScheduler(), new TaskScheduler(), new TaskScheduler());
    }

    public ParcelWriter(Parcel parcel, int start, int end, String prefix, TaskScheduler primary, TaskScheduler secondary, TaskScheduler tertiary) {
        super(primary, secondary, tertiary);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.position = start;
        this.prefix = prefix;
    }

    @Override
    public final void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void writeByteArray(byte[] bytes) {
        Parcel target = this.parcel;
        if (bytes != null) {
            target.writeInt(bytes.length);
            target.writeByteArray(bytes);
        } else {
            target.writeInt(-1);
        }

    }

    @Override
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public final void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, this.parcel, 0);
    }

    @Override
    public final void writeParcelable(Parcelable value) {
        this.parcel.writeParcelable(value, 0);
    }

    /**
     * The header is a length and then the key; the 0 length is patched by endSection and counts
     * the 8 header bytes plus the body.
     */
    @Override
    public final void beginSection(int key) {
        this.endSection();
        this.currentKey = key;
        this.positions.put(key, this.parcel.dataPosition());
        this.writeInt(0);
        this.writeInt(key);
    }

    // Writes the length of the current section into its reserved header slot.
    public final void endSection() {
        int key = this.currentKey;
        if (key >= 0) {
            int start = this.positions.get(key);
            Parcel target = this.parcel;
            int end = target.dataPosition();
            // E.g. header at 100 and writing at 140: this stores 40, the distance to the next
            // header, then restores the write position.
            target.setDataPosition(start);
            target.writeInt(end - start);
            target.setDataPosition(end);
        }

    }

    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final byte[] readByteArray() {
        Parcel source = this.parcel;
        int length = source.readInt();
        if (length < 0) {
            return null;
        } else {
            byte[] bytes = new byte[length];
            source.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public final Parcelable readParcelable() {
        ClassLoader classLoader = ParcelWriter.class.getClassLoader();
        return this.parcel.readParcelable(classLoader);
    }

    /**
     * Returns false at the region end, or as soon as the current key's decimal string sorts after
     * the wanted one's; e.g. at 7 seeking 12 it stops, since "7" > "12", so sections must be
     * written in that order.
     */
    @Override
    public final boolean seekToKey(int key) {
        while(true) {
            int current = this.position;
            int end = this.endPosition;
            boolean found = false;
            if (current >= end) {
                if (this.currentValue == key) {
                    found = true;
                }

                return found;
            }

            if (this.currentValue == key) {
                return true;
            }

            if (String.valueOf(this.currentValue).compareTo(String.valueOf(key)) > 0) {
                return false;
            }

            // The length moves position past the whole section, while the data position stays just
            // after the header, at the body.
            end = this.position;
            Parcel source = this.parcel;
            source.setDataPosition(end);
            current = source.readInt();
            this.currentValue = source.readInt();
            this.position += current;
        }
    }

    @Override
    public final ParcelWriter fork() {
        Parcel source = this.parcel;
        int start = source.dataPosition();
        int end = this.position;
        // No header has been read yet, so the child keeps the parent's end.
        if (end == this.startPosition) {
            end = this.endPosition;
        }

        return new ParcelWriter(source, start, end, this.prefix + "  ", this.primary, this.secondary, this.tertiary);
    }
}
