/*
 * Starts its registry with every entry copied from a given registry, or from EmptyExtras.INSTANCE.
 */
package unnamed;

public final class ExtrasBundle extends KeyedRegistry {

    public ExtrasBundle() {
        this(EmptyExtras.INSTANCE);
    }

    public ExtrasBundle(final KeyedRegistry initialExtras) {
        this.registry.putAll(initialExtras.registry);
    }
}
