/*
 * Tests the map window end to end against a test GameServer whose data folder also serves the
 * small map image. The settings window's quick button opens MapScreen, and the test then walks its
 * tabs: picking a zone changes world.zone, tapping a region point shows the tap marker, and the
 * world tab's point returns to the region tab. Two more opens check the NPC destination list and a
 * tap in the local map pane, each of which walks the player. The local boot helper prepares the
 * data folder and binds the server to a free port before the test logs in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import standin.GameServer;

// the world menu's map entry (quick-button 5656) opens MapScreen on the player's map; its zone
// list comes from the stand-in (-6) and a tapped zone is asked for (-7) and answered with the new
// list; the small map image of the player's map is fetched from the data server; its destination list
// walks the player to the map's NPC, as a tap in its local map walks the player there. A second open on
// the region tab shows the map on its own tab.
public class MapTest {
    @Test
    public void mapWindowShowsTheZonesAndTheSmallMap() throws Exception {
        boot();
        GameClient world = HeadlessGame.enterWorld("map", "Minh");
        // The maximum HP is stored before any walking, so the end can show that the HUD's bar
        // still reads the same value.
        int maxHealth = Creature.getActiveCreature().frameTicks2;
        // the settings window (system menu 12) shows the quick-button row; its map button
        HeadlessGame.onGameThread(() -> {
            OptionsScreen2 settings = OptionsScreen2.getInstance();
            settings.loadSettings();
            settings.menuState = 0;
            // The window is placed at its own width and height before it is pushed, and 5656 is
            // then sent to it like the quick button's tap.
            settings.positionAt(settings.width, settings.height);
            world.push(settings);
            settings.applyAnimationFrame(new Message2(5656, 0, 0, 0, 0, null, settings), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof MapScreen);
        MapScreen map = (MapScreen) world.rootContainer;
        assertEquals(4, map.tabBar.model.items.length);
        HeadlessGame.waitFor(() -> MapScreen.mapImage != null);
        assertTrue(dataserver.DataServer.requests.contains("img/zoom2/mapsmall_0.png"));
        // The zone list is ready when nine slots have arrived and zone 0, the player's zone, has
        // status 1.
        HeadlessGame.waitFor(() -> map.slots.length == 9 && map.slots[0].status == 1);

        // the zone tab, then a tap on zone 3
        HeadlessGame.onGameThread(() -> {
            // tabSize * 3 / 2 is the middle of the second tab; with a tab size of 60 that is 90,
            // inside 60 to 120, so GameClient.current becomes 1.
            map.applyAnimationFrame(map.tabBar.getHitArea(), map.tabBar.x + map.tabBar.tabSize * 3 / 2, map.tabBar.y + 5);
            return null;
        });
        assertEquals(1, GameClient.current);
        HeadlessGame.onGameThread(() -> {
            map.slotGrid.selectedIndex = 3;
            map.applyAnimationFrame(new Message2(5001, 0, 0, 0, 0, map.slotGrid, map), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.zone == 3);
        // Status 1 follows the player's zone: it moves to zone 3 and zone 0 drops to 0.
        assertEquals(1, map.slots[3].status);
        assertEquals(0, map.slots[0].status);

        // the region tab shows the region of the player's map; the world tab (region 6) lists the regions,
        // and its point opens the region tab on that region
        HeadlessGame.onGameThread(() -> {
            // tabSize * 5 / 2 hits the third tab, index 2, the region tab.
            map.applyAnimationFrame(map.tabBar.getHitArea(), map.tabBar.x + map.tabBar.tabSize * 5 / 2, map.tabBar.y + 5);
            return null;
        });
        assertEquals(2, GameClient.current);
        assertEquals(0, map.currentIndex);
        // a tap on its map's point puts the tap marker (effect def 146) there, which plays and ends
        HeadlessGame.waitFor(() -> Arrays.stream(map.frameState.frames).anyMatch(frame -> frame.type == 4000));
        Message2 point = Arrays.stream(map.frameState.frames).filter(frame -> frame.type == 4000).findFirst().get();
        // The tap lands at the centre of the type-4000 frame's bounds, offset by the map's screen
        // position.
        PartyTest.tapAt(world, map.getX() + (point.left + point.right) / 2, map.getY() + (point.top + point.bottom) / 2);
        HeadlessGame.waitFor(() -> map.popup == null);
        HeadlessGame.onGameThread(() -> {
            // tabSize * 7 / 2 hits the fourth tab, the world tab; its type-4000 point is then sent
            // straight to the map as a frame, and that returns to tab 2.
            map.applyAnimationFrame(map.tabBar.getHitArea(), map.tabBar.x + map.tabBar.tabSize * 7 / 2, map.tabBar.y + 5);
            return null;
        });
        HeadlessGame.waitFor(() -> Arrays.stream(map.frameState.frames).anyMatch(frame -> frame.type == 4000));
        HeadlessGame.onGameThread(() -> {
            map.applyAnimationFrame(Arrays.stream(map.frameState.frames).filter(frame -> frame.type == 4000).findFirst().get(), 0, 0);
            return null;
        });
        assertEquals(2, GameClient.current);
        HeadlessGame.waitFor(() -> map.frameState.frames.length > 0);

        // the footer's map button anew, once the map's NPC is known: its destination list names the NPC,
        // and picking it walks the player there
        HeadlessGame.waitFor(() -> world.actionList.size() == 1);
        HeadlessGame.onGameThread(() -> {
            world.clearDialog();
            world.onEvent(5656, null, null);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof MapScreen && world.rootContainer != map);
        MapScreen again = (MapScreen) world.rootContainer;
        ScrollingItemList list = again.menuWidget;
        assertEquals("Trưởng làng", list.listModel.items[1]);
        HeadlessGame.onGameThread(() -> {
            // tabSize / 2 hits the first tab, where the destination list is.
            again.applyAnimationFrame(again.tabBar.getHitArea(), again.tabBar.x + again.tabBar.tabSize / 2, again.tabBar.y + 5);
            return null;
        });
        // taps: the list's header opens it, its second row (under the header, 20 high) is picked
        PartyTest.tapAt(world, again.x + list.x + 10, again.y + list.y + 10);
        // The second tap is 51 pixels below the list's top, past the 20-high header, on the row
        // picked by the existing comment.
        PartyTest.tapAt(world, again.x + list.x + 10, again.y + list.y + 21 + 30);
        // The pick ends with the map closed and the player within 20 pixels of x 200 on the way to
        // the NPC.
        HeadlessGame.waitFor(() -> world.rootContainer == world && Math.abs(Creature.getActiveCreature().x - 200) <= 20);
        // the small map, stored since the first open, fills the map's place as it did then
        assertEquals(map.spriteLayers[0].width, again.spriteLayers[0].width);

        // a tap in the local map's pane walks the player to its point, along the path worker's route
        HeadlessGame.onGameThread(() -> {
            world.onEvent(5656, null, null);
            return null;
        });
        HeadlessGame.waitFor(() -> world.rootContainer instanceof MapScreen && world.rootContainer != again);
        MapScreen local = (MapScreen) world.rootContainer;
        HeadlessGame.waitFor(() -> local.frameState.frames.length > 0);
        int[] spot = new int[2];
        HeadlessGame.onGameThread(() -> {
            ScrollPane pane = (ScrollPane) local.spriteLayers[0];
            // Both axes are scaled by scaleX; for example, with originX 10 and scaleX 4 the target
            // x is (40 + 10) * 4 = 200.
            spot[0] = (40 + pane.originX) * local.scaleX;
            spot[1] = (30 + pane.scrollOffset) * local.scaleX;
            // The tap itself uses screen coordinates: the map's position plus the pane's, plus the
            // same 40 by 30 point inside the pane.
            world.onTouchDown(local.getX() + pane.x + 40, local.getY() + pane.y + 30);
            world.onTouchUp(local.getX() + pane.x + 40, local.getY() + pane.y + 30);
            return null;
        });
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().x == spot[0] && Creature.getActiveCreature().y == spot[1]);
        // the HUD's HP bar still divides by the maximum HP (barWidth), not by a step count
        assertEquals(maxHealth, Creature.getActiveCreature().frameTicks2);
        assertNull(HeadlessGame.frameFailure);
    }

    // HeadlessGame.boot() with the small map image served too
    static void boot() throws Exception {
        // A new temporary folder is created on each boot, so files from an earlier run cannot leak
        // into this one; serverlist.txt is written empty and the other three files are copied from
        // stubs/data.
        File data = Files.createTempDirectory("data").toFile();
        new File(data, "img/zoom2").mkdirs();
        new File(data, "new").mkdirs();
        Files.write(new File(data, "new/serverlist.txt").toPath(), new byte[0]);
        for (String name : new String[] {"new/checkpc.txt", "new/arr_data_game", "img/zoom2/mapsmall_0.png"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
        }
        HeadlessGame.boot(data);
        // The first port tried depends on the process id, for example pid 123456 gives 20000 +
        // 3456 = 23456, and each BindException moves on to the next port until a server is bound.
        for (int port = 20000 + (int) (ProcessHandle.current().pid() % 10000); HeadlessGame.server == null; port++) {
            try {
                HeadlessGame.server = new GameServer(port);
            } catch (BindException e) {
                continue;
            }
            HeadlessGame.server.start();
            // The server entry carries the host in iconName and the port in level; as a short it
            // holds ports up to 32767, which covers the starting range of 20000 to 29999.
            ItemInfo2 local = new ItemInfo2();
            local.id = 100;
            local.text = "Local";
            local.iconName = "127.0.0.1";
            local.level = (short) port;
            GameConfig2.getInstance().setServer(local);
        }
    }
}
