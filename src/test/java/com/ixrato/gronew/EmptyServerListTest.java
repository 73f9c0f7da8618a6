/*
 * Boots against a temporary data folder whose server list and update list are empty files. It
 * checks that the built-in server's name, host and port are the ones chosen.
 */
package com.ixrato.gronew;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import unnamed.GameConfig2;
import unnamed.HeadlessGame;

// an empty server list from the data server falls back to the built-in one (values only: no login connects).
public class EmptyServerListTest {
    @Test
    public void emptyListFallsBackToBuiltInServer() throws Exception {
        Path data = Files.createTempDirectory("data");
        Files.createDirectories(data.resolve("new"));
        // The files are zero bytes rather than missing: the lists are served but hold nothing,
        // which is the case that triggers the fallback.
        Files.write(data.resolve("new/serverlist.txt"), new byte[0]);
        Files.write(data.resolve("new/checkpc.txt"), new byte[0]);
        // The temporary folder replaces stubs/data, so nothing from the shared data folder can
        // supply a server.
        HeadlessGame.boot(data.toFile());
        assertEquals("V\u00f5 \u0110\u00e0i", GameConfig2.getInstance().currentServer.getDisplayName());
        assertEquals("203.0.113.10", GameConfig2.getInstance().serverHost);
        assertEquals(3847, GameConfig2.getInstance().port);
    }
}
