/*
 * Follows one quest from offer to hand-in and checks the marker the world draws over the NPC at
 * each stage. The world's images are served from stubs/data by a DataServer on a free port, so the
 * marker icons load and draw at their real size. marker reads the draw list on the game thread.
 * talkAgain clears the dialogue and the notice between talks, so each new message or dialogue can
 * be awaited.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import dataserver.DataServer;
import standin.CraftPart;

// Quest: the NPC's marker (Drawable2.actions, drawn over it) follows the stand-in's quest: offered and taken it shows 112;
// handing in without the eight quest items (162) is refused; with them it shows 113, and the hand-in
// takes them and ends the quest: the NPC comes anew, with no marker.
public class NpcQuestTest {
    @Test
    public void npcMarkerFollowsTheQuest() throws Exception {
        HeadlessGame.boot();
        // the world's images come from stubs/data, as the desktop's data server serves them
        GameConfig2.getInstance().setDataUrl("http://127.0.0.1:" + DataServer.start(new File("stubs/data"), 0).getAddress().getPort() + "/data/");
        GameClient world = HeadlessGame.enterWorld("quest", "Mai");
        GameDialogScreen offer = NpcDialogueTest.talkToNpc(world);
        Drawable2 npc = (Drawable2) world.mapObjects.firstElement();
        // The offer is accepted only after moveMode is -1 and the 112 marker is drawn.
        HeadlessGame.waitFor(() -> world.moveMode == -1 && marker(world) == 1);
        NpcDialogueTest.choose(offer);
        HeadlessGame.waitFor(() -> world.moveMode == 0);
        NpcDialogueTest.click(talkAgain(world), 201);
        // talkAgain cleared messageText, so any notice ends this wait.
        HeadlessGame.waitFor(() -> world.messageText != null);
        assertEquals("Cần 8 vật phẩm nhiệm vụ (0/8)", world.messageText);
        // The refused hand-in leaves itemCount where the accepted offer put it.
        assertEquals(1, world.itemCount);

        // Eight of item 162 are given through the server's CraftPart. The remaining arguments are
        // 0, -1, "" and 0.
        CraftPart.give(HeadlessGame.server, 162, 8, 0, -1, "", 0);
        HeadlessGame.waitFor(() -> marker(world) == 2);
        assertFalse(npc.actions.contains(npc.noTargetAction));
        NpcDialogueTest.choose(talkAgain(world));
        assertEquals(2, world.itemCount);
        assertEquals(9, world.moveMode);
        // The hand-in took the items: findEffect no longer finds 162.
        assertNull(Creature.getActiveCreature().findEffect(162));
        // The NPC object is replaced by a new one, not reused.
        HeadlessGame.waitFor(() -> world.mapObjects.firstElement() != npc);
        HeadlessGame.waitFor(() -> marker(world) == 0);
        assertNull(HeadlessGame.frameFailure);
    }

    // the marker sprite in the world's draw list, once a frame drew it at its icon's size (a blank, still
    // unloaded icon draws at 0 x 0): 1 for the marker 112, 2 for 113 (the game data's skill defs)
    static int marker(GameClient world) throws Exception {
        return HeadlessGame.onGameThread(() -> {
            for (Object each : world.drawList) {
                // typeId > 0 skips other sprites, and width > 0 skips a marker whose icon has not
                // loaded. The first match is returned as an int.
                if (each instanceof SpriteEntity && ((SpriteEntity) each).typeId > 0 && ((SpriteEntity) each).width > 0) {
                    return (int) ((SpriteEntity) each).typeId;
                }
            }
            // 0 when no marker has been drawn, as after the quest ends.
            return 0;
        });
    }

    static GameDialogScreen talkAgain(GameClient world) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // With the old dialogue cleared, talkToNpc waits for a fresh GameDialogScreen instead
            // of returning the old one.
            world.clearDialog();
            world.messageText = null;
            return null;
        });
        return NpcDialogueTest.talkToNpc(world);
    }
}
