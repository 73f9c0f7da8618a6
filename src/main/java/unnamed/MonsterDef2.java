package unnamed;

// A stage definition read by GameConfig2.readMonsterDefs.
public class MonsterDef2 {
    public byte kind;
    public byte lives;
    public byte stage;
    public byte mapIndex;
    public short timeLimit;
    public boolean locked;
    public boolean completed;
    public short score;
    public short seed;
    public short bestTime;
    public short coins;
    public short[][] rows;
    public short[][] tileMap;
}
