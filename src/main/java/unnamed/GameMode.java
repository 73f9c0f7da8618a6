/*
 * Plain static ints with no logic; every reader shares the same slots, so a write anywhere is seen
 * by all later reads.
 */
package unnamed;

// Remembered tab of the screens that read it (Engineer, InventoryPanel, StorageScreen/SkillScreen, GameMessageHandler,
// and through BaseScreen5.gameState/gameMode); BaseScreen5.onStateChanged writes all of them.
public class GameMode {
    public static int current;
    public static int id;
    public static int mode;
    public static int stage;
    public static int value;
    public static int state;
    public static int tabIndex;
}
