/*
 * Boots a headless game client and walks it to the world for the other tests. boot() prepares a
 * data folder, starts the client on libGDX's headless backend with a GL proxy that does nothing,
 * and starts the local GameServer as the selected server. login() and enterWorld() then take a new
 * account through character creation into the world. onGameThread() runs code inside the render
 * loop and hands back its result or failure, while waitFor() polls conditions from the test
 * thread; frameFailure collects the first exception thrown by a frame.
 */
package unnamed;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;

import com.ixrato.gronew.DesktopLauncher;

import dataserver.DataServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.GameServer;

/**
 * Boots the game as its desktop start does, up to the login screen, on libGDX's headless backend
 * with a do-nothing GL (one boot per JVM: surefire forks per class), in a fresh home folder, against
 * the data server stand-in; boot() also starts the game server stand-in on loopback as the selected
 * server. boot() serves an empty server list, so the built-in one stands until setServer, and the
 * update list and game data of stubs/data.
 */
public final class HeadlessGame {
    /**
     * Set once by boot()'s port loop; its becoming non-null is what ends that loop.
     */
    static GameServer server;
    /**
     * Written only by the render loop, and only while still null.
     */
    public static RuntimeException frameFailure;
    /**
     * Written as new/serverlist.txt by boot(); tests may set it before booting.
     */
    static String serverList = "";

    /** The start with the DesktopLauncher's answers, the data server serving data, to the login screen. */
    public static void boot(File data) throws Exception {
        // A fresh home folder so that preferences saved by earlier runs are not read back.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        GameConfig2 config = GameConfig2.getInstance();
        // Port 0 lets the system pick a free port, which is then read back into the data URL.
        config.setDataUrl("http://127.0.0.1:" + DataServer.start(data, 0).getAddress().getPort() + "/data/");
        GameMain game = GameMain.getInstance();
        DesktopLauncher launcher = new DesktopLauncher();
        // The launcher answers the game's application, SDK and preferences callbacks.
        game.appListener = launcher;
        game.sdkListener = launcher;
        Prefs.listener = launcher;
        // Reports a 1024 × 600 desktop screen with GL 2.1.
        MockGraphics display = new MockGraphics() {
            @Override public GLVersion getGLVersion() { return new GLVersion(ApplicationType.Desktop, "2.1", "", ""); }
            @Override public int getWidth() { return 1024; }
            @Override public int getHeight() { return 600; }
            @Override public int getBackBufferWidth() { return 1024; }
            @Override public int getBackBufferHeight() { return 600; }
        };
        // Handles every GL20 call: glCreate and glGen calls return 1 so objects look created,
        // compile and link status queries report success, and any glGetIntegerv query gets 4096.
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("glCreate") || name.startsWith("glGen")) {
                return 1;
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
                // Reads as glGetIntegerv ? 4096 : (status query ? 1 : 0); other glGetShaderiv or
                // glGetProgramiv queries get 0.
                int value = name.equals("glGetIntegerv") ? 4096 : (int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS ? 1 : 0;
                ((IntBuffer) args[2]).put(0, value);
                return null;
            }
            // Every other call returns "" for String, zero or false for the primitives
            // defaultValue knows, and null otherwise.
            return method.getReturnType() == String.class ? "" : defaultValue(method.getReturnType());
        });
        new HeadlessApplication(new ApplicationAdapter() {
            @Override public void create() {
                // Installed before game.create(), so the game finds this display and GL when it
                // starts.
                Gdx.graphics = display;
                Gdx.gl = Gdx.gl20 = gl;
                game.create();
            }
            // a frame that throws is kept for the tests to see; the loop goes on
            @Override public void render() {
                try {
                    game.render();
                } catch (RuntimeException e) {
                    // Only the first failure is kept, so later frames cannot hide its cause.
                    if (frameFailure == null) {
                        frameFailure = e;
                        e.printStackTrace();
                    }
                }
            }
            @Override public void resize(int width, int height) { game.resize(width, height); }
        }) {
            @Override public ApplicationType getType() { return ApplicationType.Desktop; }
            @Override public Graphics getGraphics() { return display; }
        };
        // boot() returns once the login screen is showing.
        waitFor(() -> config.screen instanceof LoginScreen);
    }

    static void boot() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        new File(data, "new").mkdir();
        // The server list file is written from serverList; the two other data files are copied
        // from stubs/data.
        Files.write(new File(data, "new/serverlist.txt").toPath(), serverList.getBytes("UTF-8"));
        for (String name : new String[] {"checkpc.txt", "arr_data_game"}) {
            Files.copy(new File("stubs/data/new", name).toPath(), new File(data, "new/" + name).toPath());
        }
        boot(data);
        GameConfig2 config = GameConfig2.getInstance();
        // the stand-in on a free port below 32768 (a server's port is a short)
        for (int port = 20000 + (int) (ProcessHandle.current().pid() % 10000); server == null; port++) {
            try {
                server = new GameServer(port);
            } catch (BindException e) {
                // A port in use moves on to the next one; server stays null, so the loop goes on.
                continue;
            }
            server.start();
            ItemInfo2 local = new ItemInfo2();
            local.id = 100;
            local.text = "Local";
            // iconName carries the host and level the port, which fits in a short because it is
            // below 32768.
            local.iconName = "127.0.0.1";
            local.level = (short) port;
            config.setServer(local);
        }
    }

    // the desktop account form: type user and password, press the login button (1001)
    static void login(String user, String password) throws Exception {
        LoginScreen screen = (LoginScreen) GameConfig2.getInstance().screen;
        onGameThread(() -> {
            screen.usernameField.setText(user);
            screen.passwordField.setText(password);
            // 1001 is the login button's event.
            screen.onEvent(1001, null, null);
            return null;
        });
    }

    // a new account logs in, creates a character of this name and enters the world with it
    static GameClient enterWorld(String user, String name) throws Exception {
        GameConfig2 config = GameConfig2.getInstance();
        login(user, "secret");
        waitFor(() -> config.screen instanceof MenuScreen2);
        CharacterTest.createCharacter((MenuScreen2) config.screen, name);
        // Waits for the character list to show the one new character.
        waitFor(() -> config.screen instanceof MenuScreen2 && ((MenuScreen2) config.screen).slots.size() == 1);
        MenuScreen2 list = (MenuScreen2) config.screen;
        onGameThread(() -> {
            // 2009 enters the world with the listed character.
            list.onAction(2009, null, null);
            return null;
        });
        waitFor(() -> config.screen instanceof GameClient);
        return GameClient.current();
    }

    static <T> T onGameThread(Callable<T> action) throws Exception {
        // Slot 0 holds the value and slot 1 the done mark, TRUE or the thrown error, because the
        // value itself may be null.
        Object[] result = new Object[2];
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = action.call();
                result[1] = Boolean.TRUE;
            } catch (Throwable e) {
                result[1] = e;
            }
        });
        waitFor(() -> result[1] != null);
        if (result[1] instanceof Throwable) {
            // Wrapping keeps the cause while failing the calling test.
            throw new AssertionError((Throwable) result[1]);
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 60 seconds.
        for (long end = System.currentTimeMillis() + 60000L; System.currentTimeMillis() < end; Thread.sleep(50L)) {
            if (condition.call()) {
                // the game thread first ends what it is doing: a message is read whole before the test reads on
                java.util.concurrent.CountDownLatch idle = new java.util.concurrent.CountDownLatch(1);
                // A runnable posted after the condition holds runs only once the game thread has
                // finished what it was doing.
                Gdx.app.postRunnable(idle::countDown);
                idle.await(10, java.util.concurrent.TimeUnit.SECONDS);
                return;
            }
        }
        // Naming the current screen shows where the game stood when the wait gave up.
        fail("timed out; screen " + GameConfig2.getInstance().screen);
    }

    /**
     * Returns boxed zeros for the boolean, int, long and float return types the GL proxy answers,
     * and null for any other type.
     */
    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
