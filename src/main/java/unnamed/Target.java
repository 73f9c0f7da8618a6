package unnamed;

public class Target {
}
