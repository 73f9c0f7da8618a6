/*
 * Serializable singleton whose deserialized copies resolve to ResolvedSingleton.INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();
    private final Object readResolve() {
        return ResolvedSingleton.INSTANCE;
    }
}
