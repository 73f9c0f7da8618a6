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

// G1, a later start: the game data kept from an earlier start is as long as the update list says,
// so nothing is downloaded, and the kept file is what the character screen reads.
public class CachedDataTest {
    @Test
    public void laterStartLoadsTheKeptGameData() throws Exception {
        keepGameDataOfEarlierStart();
        HeadlessGame.boot();
        assertFalse(DataServer.requests.contains("new/arr_data_game"));
        GameConfig2 config = GameConfig2.getInstance();
        HeadlessGame.login("an", "secret");
        HeadlessGame.waitFor(() -> config.screen instanceof MenuScreen2);
        assertNotNull(config.recipes);
        assertNull(HeadlessGame.frameFailure);
    }

    // the home's game folder as an earlier start leaves it: arr_data_game and the length of its
    // download under arr_check_0 (line 0 of checkpc.txt); the headless files keep this home
    static void keepGameDataOfEarlierStart() throws Exception {
        Path home = Files.createTempDirectory("home");
        Path folder = Files.createDirectory(home.resolve("vdtt"));
        byte[] data = Files.readAllBytes(new File("stubs/data/new/arr_data_game").toPath());
        Files.write(folder.resolve("arr_data_game"), data);
        int n = data.length;
        Files.write(folder.resolve("arr_check_0"), new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        System.setProperty("user.home", home.toString());
        assertNotNull(HeadlessFiles.externalPath);
    }
}
