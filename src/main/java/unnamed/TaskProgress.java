/*
 * Mutable progress record tied to a fixed index, comparing current against a threshold that starts
 * at 1.
 */
package unnamed;

/**
 * Tracks a progress count against a completion threshold.
 */
public final class TaskProgress {
    public final int index;

    public int threshold = 1;

    public int current;

    public int count;
    public int start;
    public int step;
    public int max;

    public int offset;
    public int position;
    public int limit;

    public String label;

    public TaskProgress(int index) {
        this.index = index;
    }

    /**
     * Returns true once current reaches the threshold; with the default threshold of 1, a new
     * record (current 0) is not complete.
     */
    public boolean isComplete() {
        return current >= threshold;
    }
}
