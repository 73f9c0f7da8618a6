/*
 * Stateless value whose toString prints the Kotlin Unit type name; INSTANCE is its shared
 * instance.
 */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
