/*
 * A plain holder of one level's state with no behaviour; callers read and write the public fields
 * directly, so nothing checks their ranges.
 */
package unnamed;

/**
 * Public state of one level. Fields hold Java default values until they are set.
 */
public final class MonsterDef2 {
    public boolean locked;
    public int score;
    public boolean completed;
    public int coins;
    public int bestTime;
    public short[][] tileMap;
    public byte stage;
    public byte kind;
    public byte baseSpeed;
    public byte lives;
    public int seed;
    public short timeLimit;
    public short[][] frames;
}
