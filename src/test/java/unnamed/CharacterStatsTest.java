package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

// G19: the equipment/level panel opens from the menu (ItemMenuScreen 1103) over the world; its
// stat page asks for the player's stats (63) and lists the stand-in's answer, 21 stats by name;
// its state page (A/-73) shows the player's name, energy, health and the ten state values.
public class CharacterStatsTest {
    @Test
    public void statPageShowsTheServersStats() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("an", "Mai");
        GameMessageHandler panel = HeadlessGame.onGameThread(() -> {
            ItemMenuScreen menu = new ItemMenuScreen(world, new ListModel(0, new short[] {0}, new String[] {""}));
            world.push(menu);
            menu.applyAnimationFrame(new Message2(1103, 0, 0, 0, 0, null, menu), 0, 0);
            return (GameMessageHandler) world.rootContainer;
        });
        assertSame(Creature.getActiveCreature(), panel.session);
        HeadlessGame.onGameThread(() -> {
            Message2 page = panel.buttons2[0].getHitArea();
            page.source.selectedIndex = 2;
            panel.applyAnimationFrame(page, 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> panel.textRows[2].length == StringTable.names.length);
        assertEquals("Sát thương: 90 - 100", panel.textRows[2][0]);
        assertEquals("Tăng vàng: 5%", panel.textRows[2][20]);
        assertEquals(21, panel.cells2[0][2].rowCount);

        HeadlessGame.onGameThread(() -> {
            Message2 page = panel.buttons2[0].getHitArea();
            page.source.selectedIndex = 1;
            panel.applyAnimationFrame(page, 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> panel.textRows[1].length > 0);
        assertEquals("Nhân vật Mai", panel.textRows[1][0]);
        assertEquals("Máu: 100/100", panel.textRows[1][5]);
        Thread.sleep(500);
        assertSame(panel, world.rootContainer);
        assertNull(HeadlessGame.frameFailure);
    }
}
