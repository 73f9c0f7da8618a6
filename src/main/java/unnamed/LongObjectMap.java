/*
 * A map from long keys to objects, kept as two parallel arrays sorted by key and searched with
 * binary search over the first size slots. A slot holding TOMBSTONE counts as empty. When needsGc
 * is set, compact squeezes such slots out before growth or printing. put appends in place when the
 * key is above the last key and otherwise defers to insert, which shifts entries to keep the
 * order. Capacity grows to the first size whose byte count is a power of two minus 12.
 */
package unnamed;

public final class LongObjectMap implements Cloneable {
    public static final Object TOMBSTONE = new Object();
    public boolean needsGc;
    public int size;
    public long[] keys;
    public Object[] values;

    public LongObjectMap() {
        this.needsGc = false;
        // ideal allocation size for 80 bytes (116), divided by 8 bytes per key
        this.keys = new long[14];
        this.values = new Object[14];
    }

    @Override
    public final LongObjectMap clone() {
        LongObjectMap c;
        try {
            // super.clone copies fields shallowly, so both arrays are cloned to keep edits to the
            // copy out of this map. The stored values themselves stay shared.
            c = (LongObjectMap)super.clone();
            c.keys = (long[])this.keys.clone();
            c.values = (Object[])this.values.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final Object get(long key, Long defaultValue) {
        int i = InputHandler.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            Object r = this.values[i];
            // A matched slot holding TOMBSTONE counts as absent, so defaultValue is returned for
            // it.
            if (r != TOMBSTONE) {
                return r;
            }
        }

        return defaultValue;
    }

    public final void put(long key, Long value) {
        int size = this.size;
        // Keys not above the current last key go through insert, which keeps the order and
        // replaces the value of an existing key. Larger keys are appended.
        if (size != 0 && key <= this.keys[size - 1]) {
            this.insert(key, value);
        } else {
            // Compacting only when the arrays are full and tombstones exist may free enough slots
            // to avoid growing.
            if (this.needsGc && size >= this.keys.length) {
                this.compact();
            }

            int end = this.size;
            if (end >= this.keys.length) {
                // The byte count (size + 1) * 8 is rounded up to the first 2^i − 12 that holds it.
                // For example, a full map of 14 needs 120 bytes; 116 is too small and 244 is
                // chosen, so 244 / 8 gives 30 slots.
                int n = (end + 1) * 8;

                for (int i = 4; i < 32; ++i) {
                    int candidate = (1 << i) - 12;
                    if (n <= candidate) {
                        n = candidate;
                        break;
                    }
                }

                int newSize = n / 8;
                long[] nk = new long[newSize];
                Object[] nv = new Object[newSize];
                System.arraycopy(this.keys, 0, nk, 0, this.keys.length);
                System.arraycopy(this.values, 0, nv, 0, this.values.length);
                this.keys = nk;
                this.values = nv;
            }

            this.keys[end] = key;
            this.values[end] = value;
            this.size = end + 1;
        }
    }

    public final void compact() {
        int p = this.size;
        long[] k = this.keys;
        Object[] v = this.values;
        int q = 0;

        // i reads every live slot and q counts the kept ones. Kept entries slide down to q in
        // their original order, and each vacated value slot is set to null so it no longer holds a
        // reference.
        for (int i = 0; i < p; ++i) {
            Object val = v[i];
            if (val != TOMBSTONE) {
                if (i != q) {
                    k[q] = k[i];
                    v[q] = val;
                    v[i] = null;
                }

                ++q;
            }
        }

        this.needsGc = false;
        this.size = q;
    }

    public final void insert(long key, Object value) {
        int i = InputHandler.binarySearch(this.keys, this.size, key);
        // An existing key gets its value overwritten in place, including a slot that held
        // TOMBSTONE.
        if (i >= 0) {
            this.values[i] = value;
        } else {
            i = ~i;
            int n = this.size;
            if (i < n) {
                Object[] v = this.values;
                // The tombstone slot at the insertion point lies between a smaller key and the new
                // key's position. Reusing it keeps the keys sorted without shifting anything.
                if (v[i] == TOMBSTONE) {
                    this.keys[i] = key;
                    v[i] = value;
                    return;
                }
            }

            if (this.needsGc && n >= this.keys.length) {
                this.compact();
                // Compaction moves entries, so the insertion point is searched again in the
                // compacted arrays.
                i = ~InputHandler.binarySearch(this.keys, this.size, key);
            }

            n = this.size;
            if (n >= this.keys.length) {
                int bytes = (n + 1) * 8;

                for (int bit = 4; bit < 32; ++bit) {
                    int candidate = (1 << bit) - 12;
                    if (bytes <= candidate) {
                        bytes = candidate;
                        break;
                    }
                }

                int newSize = bytes / 8;
                long[] nk = new long[newSize];
                Object[] nv = new Object[newSize];
                System.arraycopy(this.keys, 0, nk, 0, this.keys.length);
                System.arraycopy(this.values, 0, nv, 0, this.values.length);
                this.keys = nk;
                this.values = nv;
            }

            // Entries from i to the end shift one slot right to open slot i. For example,
            // inserting 5 into [3, 7, 9] gives i = 1, moves two entries and yields [3, 5, 7, 9].
            n = this.size - i;
            if (n != 0) {
                long[] k = this.keys;
                System.arraycopy(k, i, k, i + 1, n);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }

            this.keys[i] = key;
            this.values[i] = value;
            ++this.size;
        }
    }

    @Override
    public final String toString() {
        // Compacting first keeps tombstones out of the output and makes size count only live
        // entries.
        if (this.needsGc) {
            this.compact();
        }

        if (this.size <= 0) {
            return "{}";
        } else {
            StringBuilder buffer = new StringBuilder(this.size * 28);
            buffer.append('{');

            for (int i = 0; i < this.size; ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }

                if (this.needsGc) {
                    this.compact();
                }

                buffer.append(this.keys[i]);
                buffer.append('=');
                if (this.needsGc) {
                    this.compact();
                }

                Object value = this.values[i];
                if (value != this) {
                    buffer.append(value);
                } else {
                    // A map stored as its own value prints this text instead of recursing into
                    // itself.
                    buffer.append("(this Map)");
                }
            }

            buffer.append('}');
            return buffer.toString();
        }
    }
}
