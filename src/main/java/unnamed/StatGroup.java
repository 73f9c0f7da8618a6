package unnamed;

public class StatGroup {
}
