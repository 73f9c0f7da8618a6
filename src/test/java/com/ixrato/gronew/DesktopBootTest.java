/*
 * Boots the headless desktop game from a local data folder. It then checks the server picked from
 * the served list, the files requested from the data server, the loaded recipes and that no frame
 * failed.
 */
package com.ixrato.gronew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dataserver.DataServer;

import java.io.File;
import java.util.List;

import org.junit.Test;

import unnamed.GameConfig2;
import unnamed.HeadlessGame;

// the desktop start reads the server list and the update list from the data server, loads the
// game data that the update list names and reaches the login screen, drawn without a failing frame.
// One boot a JVM: surefire forks each class.
public class DesktopBootTest {
    @Test
    public void bootsToLoginScreenOnListedServer() throws Exception {
        // stubs/data is a relative path, so the test depends on running from the module directory.
        HeadlessGame.boot(new File("stubs/data"));
        assertEquals("Local", GameConfig2.getInstance().currentServer.getDisplayName());
        assertEquals("127.0.0.1", GameConfig2.getInstance().serverHost);
        assertEquals(6868, GameConfig2.getInstance().port);
        // containsAll rather than equals: the boot may request other files as well, but each of
        // these three must have been asked for.
        assertTrue(DataServer.requests.containsAll(List.of("new/serverlist.txt", "new/checkpc.txt", "new/arr_data_game")));
        assertTrue(GameConfig2.getInstance().recipes.length > 0);
        // A null frameFailure is how the test sees that no drawn frame failed during the boot.
        assertNull(HeadlessGame.frameFailure);
    }
}
