package unnamed;

// Remembered tab of the screens that read it (Engineer, InventoryPanel, StorageScreen/SkillScreen, CardScreen).
public class GameMode {
    public static int current;
    public static int id;
    public static int mode;
    public static int stage;
}
