/*
 * Closed integer range from first to last whose equality treats every empty range as equal.
 */
package unnamed;

public final class IntRange extends IntProgression {

    /**
     * 1..0 is empty because first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final boolean contains(final int value) {
        return first <= value && value <= last;
    }

    @Override
    public final boolean equals(final Object object) {
        if (!(object instanceof IntRange)) {
            return false;
        }
        // Two empty ranges are equal whatever their bounds, which matches hashCode returning -1
        // for every empty range; e.g. 5..2 equals 1..0.
        return isEmpty() && ((IntRange) object).isEmpty() || this.first == ((IntProgression) object).first && this.last == ((IntProgression) object).last;
    }

    @Override
    public final int hashCode() {
        return isEmpty() ? -1 : 31 * this.first + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(final int n, final int n2, final int n3) {
        super(n, n2, n3);
    }
}
