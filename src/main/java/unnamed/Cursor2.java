package unnamed;

public final class Cursor2 {
}
