/*
 * Mutable player record whose public fields start at null or zero.
 */
package unnamed;

public final class PlayerRecord {
    public String nameA;
    public String nameB;
    public int scoreB;
    public String label;
    public int points;
    public String detail;
    public short code;
    public int rank;

    public PlayerRecord() {
    }
}
