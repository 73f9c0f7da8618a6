/*
 * Iterates a char progression. The constructor precomputes the last value that is actually
 * reachable, so nextChar can stop by equality instead of comparing against the bound.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Yields chars from first toward last in steps of step, including last when a step lands on it.
 */
public final class CharRangeIterator extends CharIteratorBase {
    public final int end;
    public final int step;
    public boolean hasMore;
    public int next;

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final char nextChar() {
        int value = this.next;
        if (value == this.end) {
            if (!this.hasMore) throw new NoSuchElementException();
            this.hasMore = false;
        }
        else {
            this.next = this.step + value;
        }
        return (char)value;
    }

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        boolean z = false;
        if (step > 0 ? Checks.compare(first, last) <= 0 : Checks.compare(first, last) >= 0) {
            z = true;
        }
        this.hasMore = z;
        // Snaps last back to the final value a step lands on; e.g. 'a' (97) to 'f' (102) with step
        // 2 gives 102 - 5 % 2 = 101, yielding 97, 99, 101.
        this.end = z && step != 0 ? (int)last - ((int)last - (int)first) % step : (int)last;
        // An empty range starts at last with hasMore false, so the first nextChar call throws
        // NoSuchElementException.
        this.next = !z ? (int)last : (int)first;
    }
}
