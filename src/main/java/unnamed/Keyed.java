/*
 * Extends KeyedContext with one accessor returning the implementer's Marker3 key.
 */
package unnamed;

public interface Keyed extends KeyedContext {

    Marker3 getKey();
}
