/*
 * Mutable int box. getValue returns the current field, and reset does nothing, so the value
 * persists.
 */
package unnamed;

public final class IntHolder implements Marker5, ValueProvider {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void reset() {
    }
}
