package unnamed;

public class Stat {
}
