/*
 * Prepares a temporary home folder as an earlier run would leave it, holding the game data, its
 * length check and a default config. The test then boots and checks that nothing is downloaded,
 * logs in, and confirms the login screen's reload to see the data requested again. The order
 * matters: the home must be set before the boot, and the reload must be confirmed before the next
 * check can fetch the data.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.backends.headless.HeadlessFiles;

import dataserver.DataServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

// A later start: the game data kept from an earlier start is as long as the update list says,
// so nothing is downloaded, and the kept file is what the character screen reads; after the
// login's reload prompt the start's check downloads it again.
public class CachedDataTest {
    @Test
    public void laterStartLoadsTheKeptGameData() throws Exception {
        keepGameDataOfEarlierStart();
        HeadlessGame.boot();
        // Nothing is fetched because arr_check_0 holds exactly the kept file's length.
        assertFalse(DataServer.requests.contains("new/arr_data_game"));
        GameConfig2 config = GameConfig2.getInstance();
        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        assertNotNull(config.recipes);
        // the login's Tải lại, confirmed (2001): the next start's check fetches the kept data again
        LoginScreen login = HeadlessGame.onGameThread(() -> (LoginScreen) (config.screen = LoginScreen.showLoginScreen()));
        HeadlessGame.onGameThread(() -> {
            login.applyAnimationFrame(new Message2(2001, 0, 0, 0, 0, null, login), 0, 0);
            // Replacing the screen lets the next start's check run, and that check downloads the
            // data again.
            return config.screen = new DefaultScreen();
        });
        HeadlessGame.waitFor(() -> DataServer.requests.contains("new/arr_data_game"));
        assertNull(HeadlessGame.frameFailure);
    }

    // the home's game folder as an earlier start leaves it: arr_data_game, the length of its
    // download under arr_check_0 (line 0 of checkpc.txt) and the desktop's default config with
    // byte 40 at 2 (GameConfig2.initScreen); the headless files keep this home
    static void keepGameDataOfEarlierStart() throws Exception {
        // user.home points at a new temporary folder, so files from earlier runs cannot affect the
        // check.
        Path home = Files.createTempDirectory("home");
        Path folder = Files.createDirectory(home.resolve("vdtt"));
        byte[] config = new byte[41];
        config[0] = config[1] = config[2] = config[3] = config[6] = config[8] = config[17] = config[18] = config[30] = config[31] = config[32] = config[33] = 1;
        config[9] = config[40] = 2;
        config[34] = -1;
        Files.write(folder.resolve("arr_config"), config);
        byte[] data = Files.readAllBytes(new File("stubs/data/new/arr_data_game").toPath());
        Files.write(folder.resolve("arr_data_game"), data);
        int n = data.length;
        // The length is stored as four big-endian bytes, so a 70000-byte file gives 0x00, 0x01,
        // 0x11, 0x70.
        Files.write(folder.resolve("arr_check_0"), new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        // user.home must be set before the headless files are first used, since they keep the home
        // they see.
        System.setProperty("user.home", home.toString());
        assertNotNull(HeadlessFiles.externalPath);
    }
}
