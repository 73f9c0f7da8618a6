/*
 * Mutable ranked pairing, filled field by field from a packet by ResultScreen.loadRows.
 */
package unnamed;

public final class RankEntry {
    public String leftLabel;
    public int leftScore;
    public int rankFlag;
    public String rightLabel;
    public int rightScore;

    public RankEntry() {
    }
}
