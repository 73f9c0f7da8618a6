package unnamed;

// One cell of a GridState2 layout (GameConfig2 data table).
public class Cell {
    public short kind;
    public short x;
    public short y;
    public short state;
    public short owner;
    public short width;
    public short height;
}
