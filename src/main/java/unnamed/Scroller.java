package unnamed;

public class Scroller {
}
