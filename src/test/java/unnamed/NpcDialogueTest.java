/*
 * Talks to the village NPC and checks both the dialogue it opens and the quest step its choice
 * moves on. talkToNpc and choose are shared with other tests. talkToNpc syncs the player's
 * position, waits for the NPC and the fetch of its icon, then taps it and returns the
 * GameDialogScreen. choose clicks the choice and returns the OptionMenu that comes after the
 * answer. text flattens a dialogue's first page into one string for comparison.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the stand-in puts its NPC on the map with the player's first request (the position sync); a
// tap on it opens GameDialogScreen with the NPC's text for the quest step, and the dialogue's choice
// (53 [s][b][b]) is answered with the next step's page, the quest step moving on.
public class NpcDialogueTest {
    @Test
    public void tappedNpcTalksAndItsChoiceMovesTheQuestOn() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("npc", "Lan");
        GameDialogScreen dialog = talkToNpc(world);
        assertEquals("Trưởng làng", ((WrappedText) dialog.pages.firstElement()).title);
        assertTrue(text(dialog).startsWith("Chào cháu."));
        // Before the choice, one action is counted and no item is held. The choice raises
        // itemCount to 1.
        assertEquals(1, world.actionCount2);
        assertEquals(0, world.itemCount);
        // the world's frames draw the dialogue's panels and type its first line in full
        String line = ((WrappedText) dialog.pages.firstElement()).lines.firstElement().toString();
        // The font cache keys a typed line as "-1_" plus its text, so the wait ends once the whole
        // first line has been drawn.
        HeadlessGame.waitFor(() -> TextRenderer.smallFont.cache.containsKey("-1_" + line));
        // typed, the choice's page shows back (sends it) and next (skips), never confirm in their place
        HeadlessGame.waitFor(() -> dialog.backButton.getFrames().size() == 1);
        // The next button has one frame and the confirm button none, so confirm is never offered
        // in their place.
        assertEquals(1, dialog.nextButton.getFrames().size());
        assertEquals(0, dialog.confirmButton.getFrames().size());

        choose(dialog);
        assertEquals(1, world.itemCount);
        // The answer's dialogue sits second from the top of screenStack, under the OptionMenu that
        // followed it.
        GameDialogScreen answer = (GameDialogScreen) world.screenStack.elementAt(world.screenStack.size() - 2);
        assertEquals("Cảm ơn cháu đã nhận lời.", text(answer));
        assertNull(HeadlessGame.frameFailure);
    }

    static void click(GameDialogScreen dialog, int code) throws Exception {
        HeadlessGame.onGameThread(() -> {
            dialog.applyAnimationFrame(new Message2(code, 0, 0, 0, 0, null, dialog), 0, 0);
            return null;
        });
    }

    // the player's position reaches the stand-in, its NPC comes and the world draws it (its icon is
    // fetched); the pointer's press and release on its drawn body open its dialogue
    static GameDialogScreen talkToNpc(GameClient world) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The NPC is only placed once the server has this position, and the sync must run on
            // the game thread.
            Creature.getActiveCreature().syncPositionToServer();
            return null;
        });
        // Exactly one map object is expected: the NPC.
        HeadlessGame.waitFor(() -> world.mapObjects.size() == 1);
        Drawable2 npc = (Drawable2) world.mapObjects.firstElement();
        // The icon request shows the world has drawn the NPC before it is tapped.
        HeadlessGame.waitFor(() -> dataserver.DataServer.requests.contains("img/zoom2/iconClient/700.png"));
        HeadlessGame.onGameThread(() -> {
            // The press goes half the NPC's height above its y. For example, y 100 and height 40
            // put it at 80, on the drawn body.
            GameConfig2.getInstance().screen.onTouchDown(npc.x, npc.y - npc.height / 2);
            GameConfig2.getInstance().screen.onTouchUp(npc.x, npc.y - npc.height / 2);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof GameDialogScreen);
        return (GameDialogScreen) world.rootContainer;
    }

    // the dialogue's choice button (201) sends the choice; the answer's page comes, then the windows menu
    static OptionMenu choose(GameDialogScreen dialog) throws Exception {
        click(dialog, 201);
        // Only the dialogue is passed in, so the world comes from GameClient.current().
        GameClient world = GameClient.current();
        HeadlessGame.waitFor(() -> world.rootContainer instanceof OptionMenu);
        return (OptionMenu) world.rootContainer;
    }

    static String text(GameDialogScreen dialog) {
        StringBuilder text = new StringBuilder();
        // Each line is trimmed and joined with one space, with none before the first. Lines "Chào
        // " and " cháu." give "Chào cháu.".
        for (Object line : ((WrappedText) dialog.pages.firstElement()).lines) {
            text.append(text.length() > 0 ? " " : "").append(line.toString().trim());
        }
        return text.toString();
    }
}
