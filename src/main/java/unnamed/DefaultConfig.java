/*
 * Shared singleton KeyedRegistry subclass adding no members of its own.
 */
package unnamed;

public final class DefaultConfig extends KeyedRegistry {
    public static final DefaultConfig instance = new DefaultConfig();
}
