package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// G5: choosing a character on the list sends the slot; the server's character packet makes
// GameClient the screen with that character as the player, under the world's HUD: the stick, and
// the floating texts that the world's frames move on until they are gone, with no frame failing. The chosen
// character is in the stand-in's world unmoved (its bars and the monsters come with no position sent, as
// when the hero before stood on the spawn), and another player entering shows on its spawn, and its experience
// as a kill raises it.
public class WorldTest {
    @Test
    public void selectedCharacterEntersTheWorld() throws Exception {
        HeadlessGame.boot();
        Prefs.savedX = 120;
        Prefs.savedY = 160;
        GameClient world = HeadlessGame.enterWorld("an", "Mai");
        assertSame(world, GameConfig2.getInstance().screen);
        Creature player = Creature.getActiveCreature();
        assertTrue(player.id > 0);
        assertEquals("Mai", player.playerName);
        assertEquals(120, GameClient.current().spawnX);
        assertEquals(160, GameClient.current().spawnY);
        HeadlessGame.waitFor(() -> world.allies.size() == 3 && player.nameId == 100);
        PartyTest.Peer binh = new PartyTest.Peer("Binh");
        HeadlessGame.waitFor(() -> world.players.size() == 1);
        assertEquals(120, ((Creature) world.players.get(0)).x);
        assertEquals(160, ((Creature) world.players.get(0)).y);
        // its kill (three hits, -65 [skill][monster]) shows here as its experience (its level in the players tab)
        for (int i = 0; i < 3; i++) {
            synchronized (binh.out) {
                binh.out.write(new byte[] {-65, 0, 1});
                binh.out.flush();
            }
        }
        HeadlessGame.waitFor(() -> world.findPlayer("Binh").seed == 300);

        assertTrue(GameClient.current().children.contains(GameClient.current().hud));
        FloatingTextManager texts = FloatingTextManager.getInstance();
        HeadlessGame.onGameThread(() -> {
            texts.addText(-1, "Mai", TextRenderer.smallFont);
            return null;
        });
        assertEquals(1, texts.activeItems.size());
        HeadlessGame.waitFor(() -> texts.activeItems.isEmpty());
        assertNull(HeadlessGame.frameFailure);
    }
}
