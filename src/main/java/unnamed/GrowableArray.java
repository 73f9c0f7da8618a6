/*
 * Index-addressed object store backed by an AtomicReferenceArray. When a write lands past the end,
 * the array is replaced by a larger copy. Reads beyond the current length return null instead of
 * throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {

    // Declare as volatile to provide visibility guarantees as we replace the array instance
    // if we need to grow.
    private volatile AtomicReferenceArray array;

    public GrowableArray(int initialCapacity) {
        array = new AtomicReferenceArray(initialCapacity);
    }

    public Object getAt(int key) {
        AtomicReferenceArray reference = array;
        return key < reference.length() ? reference.get(key) : null;
    }

    public int size() {
        return array.length();
    }

    public void setAt(int key, ArrayEntry value) {
        AtomicReferenceArray old = array;
        int oldLength = old.length();
        if (key < oldLength) {
            old.set(key, value);
        } else {
            // The new length is at least key + 1 and at least double the old length. For example,
            // length 4 with key 5 gives 8, and length 4 with key 20 gives 21.
            AtomicReferenceArray grown = new AtomicReferenceArray(Math.max(key + 1, oldLength * 2));
            for (int i = 0; i < oldLength; i++) {
                grown.set(i, old.get(i));
            }
            grown.set(key, value);
            // The new array is assigned only after it is fully copied, so readers going through
            // the volatile field never see a half-filled array.
            array = grown;
        }
    }
}
