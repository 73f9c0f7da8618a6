package unnamed;

public class Connection {
}
