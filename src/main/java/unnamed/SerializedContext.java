/*
 * Serializable holder for an array of KeyedContext elements; on deserialization readResolve
 * replaces it with their combination, folded left to right with plus from Vector2Holder.identity.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedContext implements Serializable {
    public final KeyedContext[] points;

    // folds the stored elements back into one combined context on deserialization
    private final Object readResolve() {
        // An empty array resolves to identity itself.
        KeyedContext combined = Vector2Holder.identity;
        KeyedContext[] elements = points;
        int i = elements.length;
        for (int j = 0; j < i; j++) {
            KeyedContext element = elements[j];
            combined = combined.plus(element);
        }
        return combined;
    }

    public SerializedContext(KeyedContext[] paramElements) {
        this.points = paramElements;
    }
}
