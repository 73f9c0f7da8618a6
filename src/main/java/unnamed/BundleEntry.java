/*
 * Pairs a kind fixed in the constructor with a byte value that may change later.
 */
package unnamed;

// One bundle value (GameConfig2.bundleDefs).
public class BundleEntry {
    public final int kind;
    public byte value;

    public BundleEntry(int kind) {
        this.kind = kind;
    }
}
