/*
 * Runs one long fight scenario on a headless client whose data comes from stubs/data, so the body
 * icons load. The test stands the player on monsters 1 and 2 and presses the action key until
 * their hit points reach zero, checking each hit and then the experience gained. It keeps the
 * world and the active Creature across a rename, which reconnects, and across a logout and new
 * login, then checks that experience and hit points survive both. Every check waits on fields that
 * server messages change; drawnSize reads IconRenderer's cache on the game thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import dataserver.DataServer;

// Fight: next to a monster the action key attacks it (the player's skill, Creature.useSkill, sends
// the hit when it ends); the game server stand-in answers with the monster's hit points and the
// player's bars: the lost points float over the monster, it hits back, two kills give the experience
// of level 1 (each its hit points, as its text tells), which the hero keeps over a new connection and a new
// login (with no gain shown), as the level panel shows them, and a potion drunk gives hit points back.
// The player's and the monsters' bodies show: their placeholder icons (stubs/data's images) load once
// a frame draws them.
public class FightTest {
    @Test
    public void theActionKeyKillsMonstersForExperience() throws Exception {
        HeadlessGame.boot();
        // Points the client at a second DataServer serving all of stubs/data, instead of the
        // folder boot() made, so that image files exist.
        GameConfig2.getInstance().setDataUrl("http://127.0.0.1:" + DataServer.start(new File("stubs/data"), 0).getAddress().getPort() + "/data/");
        GameClient world = HeadlessGame.enterWorld("fighter", "Kim");
        Creature player = Creature.getActiveCreature();
        // Waits for the world's first state: three allies, and frameTicks2 at 100.
        HeadlessGame.waitFor(() -> world.allies.size() == 3 && player.frameTicks2 == 100);
        // the body of the player's class (the game data's body icon 703 + class) and the monster's (708)
        HeadlessGame.waitFor(() -> drawnSize(703 + player.facingX) == 16 * 32 && drawnSize(708) == 24 * 16);

        // Entity ids are shorts, as findEntity takes them.
        for (short id = 1; id <= 2; id++) {
            Monster monster = world.findEntity(id);
            // spawnChance holds the monster's hit points here; the loop stops once they reach 0.
            while (monster.spawnChance > 0) {
                // Copied into a local so that the wait below can compare against the value before
                // this hit.
                int hp = monster.spawnChance;
                HeadlessGame.onGameThread(() -> {
                    // The player is moved onto the monster before every press, because either may
                    // have moved since the last hit.
                    player.setPosition(monster.x, monster.y);
                    world.inputState.pressKey(-5);
                    return null;
                });
                HeadlessGame.waitFor(() -> monster.spawnChance < hp);
                assertSame(monster, world.currentTarget);
                // the lost points float up over the monster hit
                assertTrue(HeadlessGame.onGameThread(() -> TextPainter.texts.stream().anyMatch(text -> ((TextPainter) text).target == monster)));
                // The next press waits until the player's state has left 3.
                HeadlessGame.waitFor(() -> player.state != 3);
            }
        }
        // Two kills of 30 hit points give 60 experience, kept in tenths as 600.
        HeadlessGame.waitFor(() -> player.seed == 600);
        // a kill gives the monster's 30 hit points as experience (in tenths), which its text tells
        HeadlessGame.waitFor(() -> (Texts.gainLabel + " 30 " + Texts.suffixLabel).equals(world.messageText));
        assertEquals(1, player.getLevelFromExp());
        // nameId holds the hit points here; below 100 means the monsters' hits back landed.
        assertTrue(player.nameId < 100);
        // The first monster, killed, is in state 4.
        assertEquals(4, world.findEntity((short) 1).state);

        // the hero keeps its experience and bars over a new connection (the rename's): it enters the player
        // there with no step taken (the monsters come again), and a hit back of the monster attacked
        // takes 4 from what the fight left; then a potion drunk gives 50 back, to 100
        int hp = player.nameId;
        // Kept to detect the monster objects being replaced when the new connection sends the
        // monsters again.
        Monster third = world.findEntity((short) 3);
        // System menu entry 14 is the rename, which reconnects.
        SystemMenuTest.runEntry(world, 14);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof NameInputScreen);
        SystemMenuTest.rename((NameInputScreen) world.rootContainer, "Kimo");
        HeadlessGame.waitFor(() -> "Kimo".equals(player.playerName));
        HeadlessGame.waitFor(() -> world.findEntity((short) 3) != third);
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            // Stands 10 pixels right of the new monster, at the old one's height.
            player.setPosition(world.findEntity((short) 3).x + 10, third.y);
            return null;
        });
        HeadlessGame.onGameThread(() -> {
            world.inputState.pressKey(-5);
            return null;
        });
        HeadlessGame.waitFor(() -> player.nameId != hp);
        // The monster's hit back takes exactly 4.
        assertEquals(hp - 4, player.nameId);
        assertEquals(600, player.seed);
        // the level panel's state page (A/-73) shows those hit points, and the HUD keeps them
        GameMessageHandler panel = CharacterStatsTest.openPanel(world);
        CharacterStatsTest.showPage(panel, 1);
        HeadlessGame.waitFor(() -> panel.textRows[1].length > 0);
        // Row 4 of the state page's second column shows the current hit points over the maximum of
        // 100.
        assertEquals("Máu: " + (hp - 4) + "/100", panel.textRows[1][4]);
        assertEquals(hp - 4, player.nameId);
        // Bag command 2 on the potion, 104 drinks it, and 1004 confirms the count dialog.
        ItemActionHandler potion = InventoryTest.command(InventoryTest.openBag(world), 2);
        InventoryTest.press(potion, 104);
        ButtonScreen count = (ButtonScreen) world.rootContainer;
        InventoryTest.press(count, 1004);
        // hp - 4 + 50 = hp + 46, capped at 100: with hp 40 this gives 86.
        HeadlessGame.waitFor(() -> player.nameId == Math.min(100, hp + 46));

        // and over a new login: it enters with its experience, which shows no gain
        SystemMenuTest.runEntry(world, 5);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof PromptDialog);
        PromptDialog prompt = (PromptDialog) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            prompt.applyAnimationFrame(new Message2(2003, 0, 0, 0, 0, null, prompt), 0, 0);
            return null;
        });
        HeadlessGame.login("fighter", "secret");
        HeadlessGame.waitFor(() -> GameConfig2.getInstance().screen instanceof MenuScreen2);
        // Cleared before entering, so that any gain message shown on entry would be caught below.
        world.messageText = null;
        MenuScreen2 list = (MenuScreen2) GameConfig2.getInstance().screen;
        HeadlessGame.onGameThread(() -> {
            // 2009 enters the world with the listed character.
            list.onAction(2009, null, null);
            return null;
        });
        HeadlessGame.waitFor(() -> GameConfig2.getInstance().screen == world && !world.allies.isEmpty());
        assertEquals(600, player.seed);
        // No message means no experience gain was shown on entry.
        assertNull(world.messageText);
        assertNull(HeadlessGame.frameFailure);
    }

    // the size a client icon draws at: a frame's draw asks for it, and it stays blank (1 x 1) until loaded
    static int drawnSize(int icon) throws Exception {
        return HeadlessGame.onGameThread(() -> {
            // A 0 result means the icon is not in the cache at all.
            ImageBuffer image = (ImageBuffer) IconRenderer.clientIcons.get((short) icon);
            return image == null ? 0 : image.width * image.height;
        });
    }
}
