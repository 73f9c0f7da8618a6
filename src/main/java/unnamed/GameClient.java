package unnamed;

public class GameClient {
    public static GameClient instance;

    public static GameClient current() {
        return instance;
    }

    public static GameClient getInstance() {
        return instance;
    }
}
