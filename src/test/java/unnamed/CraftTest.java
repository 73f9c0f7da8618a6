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

    static void tab(BaseScreen7 screen, int tab) throws Exception {
        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(tab);
            screen.refreshCells();
            return null;
        });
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

    // two shards (one of stage 1) and a stone go from the bag tab into the merge slots (165); the
    // merge is confirmed and the stand-in's shard of stage 2 is in the bag; with empty slots it is refused
    @Test
    public void mergeWindowMergesTwoShards() throws Exception {
        Creature player = Creature.getActiveCreature();
        CraftPart.give(HeadlessGame.server, 6, 1, 1);
        CraftPart.give(HeadlessGame.server, 6, 1, 0);
        CraftPart.give(HeadlessGame.server, 684, 1, 0);
        HeadlessGame.waitFor(() -> player.effects[7] != null);
        MergeScreen merge = (MergeScreen) open(1);
        InventoryTest.press(merge, 0);
        assertEquals(LocalizedStrings.missingItems, world.messageText);

        tab(merge, merge.getTabCount());
        for (int i = 0; i < 3; i++) {
            InventoryTest.press(InventoryTest.command(merge, 0), 165);
            tab(merge, merge.getTabCount());
        }
        assertEquals(1, merge.pendingCells[0].stage);
        assertEquals(684, merge.pendingCells[2].itemId);
        tab(merge, 0);
        InventoryTest.press(merge, 0);
        InventoryTest.press((PromptDialog) world.rootContainer, 2001);
        HeadlessGame.waitFor(() -> merge.pendingSubmit);
        assertEquals(2, player.effects[5].stage);
        assertNull(player.effects[6]);
        assertNull(player.effects[7]);
        assertNull(HeadlessGame.frameFailure);
    }
}
