/*
 * Interface for a keyed context whose elements can be folded over, looked up or removed by key,
 * and combined with another context.
 */
package unnamed;

public interface KeyedContext {
    Object fold(Object initial, BinaryFunction operation);

    Keyed get(Marker3 key);

    KeyedContext minusKey(Marker3 key);

    KeyedContext plus(KeyedContext context);
}
