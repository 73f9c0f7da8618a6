package unnamed;

// One stage setting of a level section (GameConfig2.readStatTable).
public class LevelSettings {
    public short id;
    public boolean delay;
    public short speed;
    public short mode;
    public short count;
}
