package unnamed;

public class CellUnit {
}
