package com.ixrato.gronew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import dataserver.DataServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import unnamed.GameConfig2;
import unnamed.GameMain;
import unnamed.LoginScreen;
import unnamed.Prefs;

// G1: the desktop start reads the server list and the update list from the data server and reaches
// the login screen. One boot a JVM (the game's singletons and threads stay): surefire forks each class.
public class DesktopBootTest {
    @Test
    public void bootsToLoginScreenOnListedServer() throws Exception {
        boot(new File("stubs/data"));
        assertEquals("Local", GameConfig2.getInstance().currentServer.getDisplayName());
        assertEquals("127.0.0.1", GameConfig2.getInstance().serverHost);
        assertEquals(6868, GameConfig2.getInstance().port);
        assertTrue(DataServer.requests.containsAll(List.of("new/serverlist.txt", "new/checkpc.txt")));
    }

    /** Boots the game as DesktopLauncher does, on the headless backend with GL stood in, in a fresh home. */
    static void boot(File data) throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        int port = DataServer.start(data, 0).getAddress().getPort();
        GameConfig2.getInstance().setDataUrl("http://127.0.0.1:" + port + "/data/");
        DesktopLauncher launcher = new DesktopLauncher();
        GameMain.getInstance().sdkListener = launcher;
        Prefs.listener = launcher;
        GameMain.getInstance().appListener = launcher;
        MockGraphics mockGraphics = new MockGraphics() {
            public GLVersion getGLVersion() { return new GLVersion(Application.ApplicationType.Desktop, "2.1", "", ""); }
            public int getWidth() { return 1024; }
            public int getHeight() { return 600; }
            public int getBackBufferWidth() { return 1024; }
            public int getBackBufferHeight() { return 600; }
        };
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int status = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS ? 1 : 0);
            } else if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
            }
            Class<?> type = method.getReturnType();
            if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return type == String.class ? "" : null;
        });
        new HeadlessApplication(new ApplicationAdapter() {
            public void create() {
                Gdx.graphics = mockGraphics;
                Gdx.gl = Gdx.gl20 = gl;
                GameMain.getInstance().create();
            }
            public void render() { GameMain.getInstance().render(); }
        }) {
            public ApplicationType getType() { return ApplicationType.Desktop; }
            public Graphics getGraphics() { return mockGraphics; }
        };
        for (int i = 0; i < 300 && !(GameConfig2.getInstance().screen instanceof LoginScreen); i++) {
            Thread.sleep(100);
        }
        assertTrue(GameConfig2.getInstance().screen instanceof LoginScreen);
    }
}
