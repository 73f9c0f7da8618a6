/*
 * Mutable level record with a tile grid, reader sections, counters, titles, seed and timing, all
 * public and initially zero or null.
 */
package unnamed;

public final class LevelData {
    public short rowCount;
    public short tileGroup;
    public short[][] tiles;
    public BinaryReader[] sections;
    public short timeLeft;
    public short level;
    public String title;
    public String subtitle;
    public int lastTick;
    public int seed;
    public short colCount;

    public LevelData() {
    }
}
