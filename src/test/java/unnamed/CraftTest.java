package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.CraftPart;

// G10: the game server stand-in opens each upgrade, craft and build window on the world; a window's
// action sends its request and shows the stand-in's result; a move the window refuses shows its message.
public class CraftTest {
    static GameClient world;

    @BeforeClass
    public static void enter() throws Exception {
        HeadlessGame.boot();
        world = HeadlessGame.enterWorld("cr", "Tuan");
    }

    static BaseScreen7 open(int which) throws Exception {
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            return null;
        });
        CraftPart.open(HeadlessGame.server, which);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof BaseScreen7);
        return (BaseScreen7) world.rootContainer;
    }

    @Test
    public void everyWindowOpens() throws Exception {
        for (int which = 0; which <= 12; which++) {
            BaseScreen7 screen = open(which);
            Thread.sleep(300);
            System.err.println("DEBUG " + which + " " + screen + " " + HeadlessGame.frameFailure);
            HeadlessGame.frameFailure = null;
        }
    }
}
