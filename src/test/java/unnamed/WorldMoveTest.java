/*
 * Walks the player with a held key and then with the on-screen stick, checking the position
 * against Prefs.savedX and the player's y. The waits take the frame loop's pace. Before the walk
 * the test waits for three allies and the player's bars (frameTicks2 and nameId 100), so the world
 * has been entered. Last, it waits for monster 1 to move its home or be replaced, and checks its
 * spawn fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Walk: in the world the right key and the stick walk the player, whose position goes to the game server
// stand-in (Creature.syncPositionToServer); the first one puts the player into the stand-in's world,
// which answers with the player's bars and the monsters on the plain map, and moves them. A step ends
// the auto mode (OptionsScreen2.setCheats).
public class WorldMoveTest {
    @Test
    public void theKeysWalkThePlayerAndTheMonstersComeAndWalk() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("walker", "Lan");
        Creature player = Creature.getActiveCreature();
        // Movement is only tried once the world's answer has arrived: three allies and the bars at
        // 100.
        HeadlessGame.waitFor(() -> world.allies.size() == 3 && player.frameTicks2 == 100);
        assertEquals(100, player.nameId);

        int startX = player.x;
        OptionsScreen2 options = HeadlessGame.onGameThread(OptionsScreen2::getInstance);
        // Enabled before the step, so the false read after the walk proves the step cleared it.
        options.cheatsEnabled = true;
        HeadlessGame.onGameThread(() -> {
            world.inputState.pressKey(-4);
            return null;
        });
        // Key -4 is held down until the player has gone at least 60 px right, then released.
        HeadlessGame.waitFor(() -> player.x >= startX + 60);
        HeadlessGame.onGameThread(() -> {
            world.inputState.clearKey(-4);
            return null;
        });
        // The last position sent equals the final x only once the walk's last position has gone
        // out.
        HeadlessGame.waitFor(() -> Prefs.savedX == player.x);
        assertEquals(160, player.y);
        assertFalse(options.cheatsEnabled); // a step ends the auto mode

        // the stick: pressed on its base and pushed left, it walks the player left until released
        LayoutBounds stick = world.hud;
        int stickX = stick.posX + stick.width / 2;
        // The centre of the HUD box; dragging from it 20 px left pushes the stick left.
        int stickY = stick.posY + stick.height / 2;
        int fromX = player.x;
        HeadlessGame.onGameThread(() -> {
            world.onTouchDown(stickX, stickY);
            world.onMouseDrag(stickX - 20, stickY);
            return null;
        });
        HeadlessGame.waitFor(() -> player.x <= fromX - 30);
        HeadlessGame.onGameThread(() -> {
            world.onTouchUp(stickX - 20, stickY);
            return null;
        });

        Monster monster = world.findEntity((short) 1);
        int home = monster.homeX;
        // A moved home or a new entity under id 1 both show the monster was moved.
        HeadlessGame.waitFor(() -> monster.homeX != home || world.findEntity((short) 1) != monster);
        assertTrue(monster.spawnChance == 30 && monster.maxSpawn == 30);
        assertNull(HeadlessGame.frameFailure);
    }
}
