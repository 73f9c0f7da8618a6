/*
 * Enters the world with a second player, Binh, already connected, and checks where the chosen
 * character stands and what each side sees. The saved position is set to (62, 160) beforehand, so
 * a spawn at (120, 160) shows it was not used. Raw -65 packets written to Binh's stream raise his
 * seed, and closing the stream removes him. Last, a floating text is added and must be cleared by
 * the frames alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// choosing a character on the list sends the slot; the server's character packet makes
// GameClient the screen with that character as the player, under the world's HUD: the stick, and
// the floating texts that the world's frames move on until they are gone, with no frame failing. The chosen
// character is in the stand-in's world on its spawn (its bars and the monsters come with no position sent),
// not moved by where the position last sent (Prefs.savedX) stood: a step from the spawn is seen there by
// another player; another player entering shows on its spawn, and its experience as a kill raises it, and
// it leaves the map when its connection ends.
public class WorldTest {
    @Test
    public void selectedCharacterEntersTheWorld() throws Exception {
        HeadlessGame.boot();
        PartyTest.Peer binh = new PartyTest.Peer("Binh");
        // Set before entering, so the spawn check below shows this saved x is not used.
        Prefs.savedX = 62;
        Prefs.savedY = 160;
        GameClient world = HeadlessGame.enterWorld("an", "Mai");
        assertSame(world, GameConfig2.getInstance().screen);
        Creature player = Creature.getActiveCreature();
        assertTrue(player.id > 0);
        assertEquals("Mai", player.playerName);
        assertEquals(120, GameClient.current().spawnX);
        assertEquals(160, GameClient.current().spawnY);
        HeadlessGame.waitFor(() -> world.allies.size() == 3 && player.nameId == 100);
        HeadlessGame.waitFor(() -> world.players.size() == 1);
        assertEquals(120, ((Creature) world.players.get(0)).x);
        assertEquals(160, ((Creature) world.players.get(0)).y);
        HeadlessGame.onGameThread(() -> {
            player.setPosition(130, 160);
            return null;
        });
        // Byte 5 of Binh's -84 body is read unsigned (& 0xFF) and must equal the new x, 130.
        HeadlessGame.waitFor(() -> binh.bodies.containsKey(-84) && (binh.bodies.get(-84)[5] & 0xFF) == 130);
        // its kill (three hits, -65 [skill][monster]) shows here as its experience (its level in the players tab)
        for (int i = 0; i < 3; i++) {
            // Writes go under the stream's lock, so they cannot interleave with other writers, and
            // each packet is flushed at once.
            synchronized (binh.out) {
                binh.out.write(new byte[] {-65, 0, 1});
                binh.out.flush();
            }
        }
        HeadlessGame.waitFor(() -> world.findPlayer("Binh").seed == 300);
        // Closing Binh's stream ends his connection, and the list is expected to empty.
        binh.out.close();
        HeadlessGame.waitFor(() -> world.players.isEmpty());

        assertTrue(GameClient.current().children.contains(GameClient.current().hud));
        FloatingTextManager texts = FloatingTextManager.getInstance();
        HeadlessGame.onGameThread(() -> {
            texts.addText(-1, "Mai", TextRenderer.smallFont);
            return null;
        });
        // Exactly one text right after adding; the wait then needs the frames to remove it.
        assertEquals(1, texts.activeItems.size());
        HeadlessGame.waitFor(() -> texts.activeItems.isEmpty());
        assertNull(HeadlessGame.frameFailure);
    }
}
