package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// G5 fight: next to a monster the action key attacks it (the player's skill, Creature.useSkill, sends
// the hit when it ends); the game server stand-in answers with the monster's hit points and the
// player's bars: the monster hits back, two kills give the experience of level 1.
public class FightTest {
    @Test
    public void theActionKeyKillsMonstersForExperience() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("fighter", "Kim");
        Creature player = Creature.getActiveCreature();
        HeadlessGame.waitFor(() -> world.allies.size() == 3 && player.frameTicks2 == 100);

        for (short id = 1; id <= 2; id++) {
            Monster monster = world.findEntity(id);
            while (monster.spawnChance > 0) {
                int hp = monster.spawnChance;
                HeadlessGame.onGameThread(() -> {
                    player.setPosition(monster.x, monster.y);
                    world.inputState.pressKey(-5);
                    return null;
                });
                HeadlessGame.waitFor(() -> monster.spawnChance < hp);
                assertSame(monster, world.currentTarget);
                HeadlessGame.waitFor(() -> player.state != 3);
            }
        }
        HeadlessGame.waitFor(() -> player.seed == 60);
        assertEquals(1, player.getLevelFromExp());
        assertTrue(player.nameId < 100);
        assertEquals(4, world.findEntity((short) 1).state);
        assertNull(HeadlessGame.frameFailure);
    }
}
