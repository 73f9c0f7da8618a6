/*
 * Checks that a server picked from the server list becomes the connection target and is stored.
 * The list text is set on HeadlessGame before boot so that the server list comes from it. The
 * selection screen is opened with event 1004. The group is then chosen through message 1001 and
 * the entry through message 1002, each with its list as the source.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// the login screen's server button lists the data server's servers; picking one sets host and
// port through GameConfig2.setServer and keeps it in the pref arr_server.
public class ServerSelectTest {
    @Test
    public void pickedServerIsSetAndKept() throws Exception {
        // A header line and two entries, each of the form name=id:host:port:flag; here the only
        // difference between them is the port.
        HeadlessGame.serverList = "id=Local\r\nOne=100:127.0.0.1:7001:0\r\nTwo=102:127.0.0.1:7002:0\r\n";
        HeadlessGame.boot();
        GameConfig2 config = GameConfig2.getInstance();
        LoginScreen login = (LoginScreen) config.screen;
        ServerSelectScreen select = HeadlessGame.onGameThread(() -> {
            login.onEvent(1004, null, null);
            return (ServerSelectScreen) login.screenStack.lastElement();
        });
        // The selection window is centred horizontally on the screen.
        assertEquals(config.screenWidth / 2 - select.width / 2, select.x);
        int group = select.serverGroups.length - 1;
        // The order of entries within the group is not assumed; the entry whose level is 7002 is
        // the one picked, and port 7002 is then expected.
        int entry = select.serverGroups[group].entries[0].level == 7002 ? 0 : 1;
        assertEquals("Two", select.serverGroups[group].entries[entry].text);
        HeadlessGame.onGameThread(() -> {
            select.serverListPanel.cursor.selectedIndex = group;
            // 1001 with the panel's cursor as source opens the group; 1002 with that group's
            // scroll bar as source chooses the entry.
            select.applyAnimationFrame(new Message2(1001, 0, 0, 0, 0, select.serverListPanel.cursor, null), 0, 0);
            select.groupScrollBars[group].selectedIndex = entry;
            select.applyAnimationFrame(new Message2(1002, 0, 0, 0, 0, select.groupScrollBars[group], null), 0, 0);
            return null;
        });
        // The port is polled because the pick may be applied after this game-thread task returns.
        HeadlessGame.waitFor(() -> config.port == 7002);
        assertEquals("127.0.0.1", config.serverHost);
        assertEquals("Two", config.currentServer.text);
        assertEquals("127.0.0.1:7002", Prefs.getString("arr_server"));
    }
}
