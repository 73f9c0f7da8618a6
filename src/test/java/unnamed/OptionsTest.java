package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

// settings changed in the options (LoginScreen 1007 → OptionsScreen: fullscreen, and low power,
// whose flag the sprite shader check reads) and a key re-bound in the key tab of OptionsScreen2 (system
// menu entry 12) are kept in the prefs (arr_config, arr_keys) and read back by the game's own loaders
// after a restart; a key bound to another action is refused; a new panel side closes the options,
// which are built anew (rebuildLayout) on the next open. The list shows a row for each of its 15 keys,
// and in the world the bound keys act; Escape closes a window.
public class OptionsTest {
    @Test
    public void keepsSettingsAndKeysAcrossARestart() throws Exception {
        HeadlessGame.boot();
        LoginScreen login = (LoginScreen) GameConfig2.getInstance().screen;
        // a window 1680 px or taller has zoom 7 (AssetRegistry.initViewport), which has no theme
        // buttons: the options open all the same
        OptionsScreen tall = HeadlessGame.onGameThread(() -> {
            GameConfig2 display = GameConfig2.getInstance();
            int zoom = display.modeIndex;
            display.modeIndex = 7;
            try {
                login.onEvent(1007, null, null);
            } finally {
                display.modeIndex = zoom;
            }
            return (OptionsScreen) login.screenStack.lastElement();
        });
        EventsTest.closesCentred(login, tall);
        OptionsScreen options = openOptions(login);
        assertFalse(options.fullscreenToggle.checked || options.vibrationToggle.checked);
        HeadlessGame.onGameThread(() -> {
            options.fullscreenToggle.applyAnimationFrame(new Message2(1004, 0, 0, 0, 0, null, options), 0, 0);
            options.vibrationToggle.applyAnimationFrame(new Message2(1007, 0, 0, 0, 0, null, options), 0, 0);
            return null;
        });
        GameConfig.instance = null; // the restart: the config is loaded again from arr_config
        OptionsScreen restarted = openOptions(login);
        assertTrue(restarted.fullscreenToggle.checked && restarted.vibrationToggle.checked);
        EventsTest.closesCentred(login, restarted);

        GameClient world = HeadlessGame.enterWorld("opt", "Opt");
        SystemMenuTest.runEntry(world, 12);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof OptionsScreen2);
        OptionsScreen2 keys = (OptionsScreen2) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            keys.selectTab(3);
            return null;
        });
        bindKey(keys, 4, "z");
        assertEquals(Input.Keys.Z, keys.keyCodes[4]);
        bindKey(keys, 4, "q"); // Q is the key of action 9
        assertEquals(Input.Keys.Z, keys.keyCodes[4]);

        // the display tab's layout drop-down (1005) opens by a tap on its header, and a tap on its
        // second row stores that layout
        ScrollingItemList layout = keys.extraSliders[3];
        HeadlessGame.onGameThread(() -> {
            keys.selectTab(2);
            return null;
        });
        HeadlessGame.waitFor(() -> layout.frameState != null && layout.frameState.frames.length == 1);
        PartyTest.tapAt(world, layout.getX() + 5, layout.getY() + 5);
        HeadlessGame.waitFor(() -> layout.frameState.frames.length == 2);
        PartyTest.tapAt(world, layout.getX() + 5, layout.getY() + layout.selectionPanel.y + layout.itemHeight + 10);
        HeadlessGame.waitFor(() -> GameConfig.getInstance().getByte(12) == 1);
        // the world's drop-downs each have a place of their own: none is drawn over another
        java.util.Set<String> places = new java.util.HashSet<>();
        for (ScrollingItemList list : keys.extraSliders) {
            assertTrue(places.add(list.x + "," + list.y));
        }

        // a new panel side (1008) is stored, closes the screen and has it built again on the next open
        ScrollingItemList side = keys.extraSliders[4];
        HeadlessGame.onGameThread(() -> {
            side.listModel.selectedIndex = 1;
            keys.onAction(1008, side.listModel, side);
            return null;
        });
        assertEquals(1, GameConfig.getInstance().getByte(29));
        assertFalse(world.screenStack.contains(keys));

        // the restart: the key map and the options screen are built again from arr_keys
        HeadlessGame.onGameThread(() -> {
            VietnameseInputProcessor.keyCodeMap.clear();
            VietnameseInputProcessor.initMaps();
            return null;
        });
        assertEquals(15, VietnameseInputProcessor.keyCodeMap.get(Input.Keys.Z));
        assertNotEquals(15, VietnameseInputProcessor.keyCodeMap.get(Input.Keys.X));
        OptionsScreen2 again = HeadlessGame.onGameThread(OptionsScreen2::getInstance);
        assertNotSame(keys, again);
        assertEquals(Input.Keys.Z, again.keyCodes[4]);
        // each key's box stands on its own row of the list, key 4's on the attack's
        java.util.Set<Integer> rows = new java.util.HashSet<>();
        for (Button2 box : again.listItems) {
            assertTrue(rows.add(box.y / again.scrollList.rowHeight) && box.y < again.scrollList.rowCount * again.scrollList.rowHeight);
        }
        assertEquals("Tấn công", Texts.keyActionNames[again.listItems[4].y / again.scrollList.rowHeight]);

        // in the world the bound keys act: Z (key 4) attacks the monster, Q (key 9, "Kỹ năng 1") uses the
        // owned skill on it, D (key 12) opens the map
        HeadlessGame.waitFor(() -> world.allies.size() == 3);
        Monster monster = world.findEntity((short) 1);
        for (int key : new int[] {Input.Keys.Z, Input.Keys.Q}) {
            int hp = monster.spawnChance;
            press(key, monster);
            HeadlessGame.waitFor(() -> monster.spawnChance < hp && Creature.getActiveCreature().state != 3);
        }
        press(Input.Keys.D, null);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof MapScreen);
        // a window's quick row: its settings button (5655) opens the options
        InventoryTest.press(world.rootContainer, 5655);
        HeadlessGame.waitFor(() -> world.rootContainer == OptionsScreen2.getInstance());
        // Escape closes the open window
        ComponentContainer2 open = world.rootContainer;
        press(Input.Keys.ESCAPE, null);
        HeadlessGame.waitFor(() -> !world.screenStack.contains(open));
        assertNull(HeadlessGame.frameFailure);
    }

    // the player stands at the monster and the key goes down and up, as the keyboard sends it
    static void press(int key, Monster at) throws Exception {
        HeadlessGame.onGameThread(() -> {
            if (at != null) {
                Creature.getActiveCreature().setPosition(at.x, at.y);
            }
            GameMain.getInstance().session.input.keyDown(key);
            GameMain.getInstance().session.input.keyUp(key);
            return null;
        });
    }

    static OptionsScreen openOptions(LoginScreen login) throws Exception {
        return HeadlessGame.onGameThread(() -> {
            login.onEvent(1007, null, null);
            return (OptionsScreen) login.screenStack.lastElement();
        });
    }

    // a click on the action's key row opens the keyboard; the key is typed and the keyboard closed
    static void bindKey(OptionsScreen2 keys, int row, String key) throws Exception {
        HeadlessGame.onGameThread(() -> {
            keys.applyAnimationFrame(new Message2(4000 + row, 0, 0, 0, 0, null, keys), 0, 0);
            keys.titleBox.setText(key);
            CacheKeys.activeDialog.beginClose();
            return null;
        });
    }
}
