package unnamed;

// One stat row: values[0] is the stat id, values[1] its current value.
public class Stat {
    public int[] values = new int[2];

    public final void setValue(int value) {
        this.values[1] = value;
    }
}
