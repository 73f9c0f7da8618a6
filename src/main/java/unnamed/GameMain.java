/*
 * Runs as the libGDX Game and as a lazily created singleton that holds window size, account fields
 * and the app and SDK listeners. create() exits when the OpenGL major version is below 2.
 * Otherwise it resets Clock, starts preloading on a worker thread, builds the ActivityTimerScreen
 * session, restores the saved window size on desktop, sizes GameConfig2, attaches the
 * MessageDispatcher to NetworkClient and shows the session. appListener must be set before
 * create(), and sdkListener before login() or logout(), since each is used there without a null
 * check.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import core.listener.AppEventListener;
import core.listener.SDKEventListener;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class GameMain extends Game {
	public static final String encodedLabel;
	public static final String serverConfig = "id = V\u0169 tr\u1ee5\r\nV\u00f5 \u0110\u00e0i = 100:203.0.113.10:3847:4848";
	/**
	 * getInstance() creates one lazily, but create() replaces it with the Game the framework runs.
	 */
	public static GameMain instance;
	public static boolean loggingIn = false;
	public static final Hashtable registry;
	public static final boolean enabled = true;
	public static final byte[] keyBytes = new byte[200];
	public int windowWidth;
	public int windowHeight;
	public int frameCount;
	public boolean mobileMode;
	public boolean permissionsGranted;
	public String accountId = null;
	public String userName;
	public String token;
	public int safeAreaMargin = 0;
	public final int platformId = 3;
	public ActivityTimerScreen session;
	public AppEventListener appListener;
	public SDKEventListener sdkListener;

	static {
		String label = (new LabelSource(0)).toString();
		encodedLabel = label;
		registry = new Hashtable();
	}

	/**
	 * Each construction rewrites the first eight entries of the static keyBytes array, which all
	 * instances share.
	 */
	public GameMain() {
		new Vector();
		keyBytes[0] = 62;
		keyBytes[1] = 21;
		keyBytes[2] = -115;
		keyBytes[3] = 72;
		keyBytes[4] = 22;
		keyBytes[5] = 5;
		keyBytes[6] = 31;
		keyBytes[7] = 10;
	}

	public static void exitApp() {
		Gdx.app.exit();
		// System.exit ends the process at once instead of waiting for the framework's own
		// shutdown.
		System.exit(0);
	}

	public static GameMain getInstance() {
		if (instance == null) {
			instance = new GameMain();
		}

		return instance;
	}

	public final boolean isSmallScreen() {
		this.session.getClass();
		// A width of 800 counts as small and 801 does not.
		return Gdx.graphics.getWidth() <= 800;
	}

	public final int getMargin() {
		return this.safeAreaMargin;
	}

	public static void logout() {
		// The account id and session counter are cleared before the SDK is asked to log out, with
		// a new Prefs as its callback.
		getInstance().accountId = null;
		GameConfig2.sessionCounter = 0;
		getInstance().sdkListener.callLogOut(new Prefs());
	}

	public final boolean isMobileMode() {
		// Every platform other than Android counts as mobile, while Android uses the mobileMode
		// flag.
		return Gdx.app.getType() == ApplicationType.Android
				? this.mobileMode
				: true;
	}

	public final void login() {
		loggingIn = true;
		getInstance().sdkListener.callLogIn(new LoginResultHandler(this));
	}

	public final int getHalfMargin() {
		int margin;
		// platformId is fixed at 3, so this returns half the margin using integer division, for
		// example 31 gives 15.
		margin = this.platformId == 4 && this.safeAreaMargin > 0
				? this.safeAreaMargin
				: this.safeAreaMargin / 2;

		return margin;
	}

	public final int getMarginForPlatform() {
		// With platformId fixed at 3 this returns the full margin; only platform 4 with a positive
		// margin would give 0.
		int margin = this.platformId != 4 || this.safeAreaMargin <= 0
				? this.safeAreaMargin
				: 0;
		return margin;
	}

	public final AppEventListener getAppListener() {
		return this.appListener;
	}

	@Override
	public final void create() {
		// Below OpenGL major version 2 an alert is shown and the app exits, skipping all of the
		// setup below.
		if (Gdx.app.getGraphics().getGLVersion().getMajorVersion() < 2) {
			Prefs.listener.showAlert("Thông báo", "R\u1ea5t ti\u1ebfc! M\u00e1y t\u00ednh c\u1ee7a b\u1ea1n c\u1ea7n h\u1ed5 tr\u1ee3 t\u1ed1i thi\u1ec3u phi\u00ean b\u1ea3n OpenGL 2.0 th\u00ec m\u1edbi c\u00f3 th\u1ec3 m\u1edf \u0111\u01b0\u1ee3c tr\u00f2 ch\u01a1i.");
			getInstance().getClass();
			exitApp();
		} else {
			Clock.active = true;
			Clock.path.removeAllElements();

			try {
				// Preloading runs on its own thread so create() continues, and a failure to start
				// it is swallowed.
				Thread worker = new Thread(new PreloadTask(6));
				worker.start();
			} catch (Exception e) {
				Random random = AppUtils.random;
			}

			// Setting instance here makes getInstance() return the object the framework drives.
			instance = this;
			ActivityTimerScreen screen = new ActivityTimerScreen();
			screen.ready = false;

			try {
				screen.initViewport();
			} catch (Exception e) {
				Random random = AppUtils.random;
			}

			screen.anchor = new AnchorPoint();
			this.session = screen;
			ApplicationType appType = Gdx.app.getType();
			ApplicationType desktopType = ApplicationType.Desktop;
			// On desktop the saved resolution is applied when it differs from the session size or
			// its height is 240 or less, and the viewport is rebuilt after the resize.
			if (appType == desktopType) {
				short[] resolution = AppUtils.loadResolution();
				this.windowWidth = resolution[0];
				this.windowHeight = resolution[1];
				if (this.windowWidth != this.session.getWidth()
						|| this.windowHeight != this.session.screenHeight
						|| this.windowHeight <= 240) {
					if (Gdx.app.getType() == desktopType) {
						Gdx.graphics.setWindowedMode(this.windowWidth,
								this.windowHeight);
					}

					this.session.refreshSize();
					this.session.initViewport();
				}
			}

			// This runs after any window resize, so the config gets the final dimensions.
			GameConfig2.getInstance().initScreen(this.session.getWidth(),
					this.session.getHeight());
			NetworkClient client = NetworkClient.getInstance();
			// The dispatcher is built only once and reused on later create() calls.
			if (MessageDispatcher.instance == null) {
				MessageDispatcher dispatcher = new MessageDispatcher();
				dispatcher.listener = new MessageScreen();
				MessageDispatcher.instance = dispatcher;
			}

			client.packetHandler = MessageDispatcher.instance;
			this.setScreen(this.session);
			// The safe-area inset is halved here, so an inset of 48 gives a margin of 24 and
			// getHalfMargin() then returns 12.
			this.safeAreaMargin = this.appListener.getSafeAreaInsetsMargin()
					/ 2;
		}
	}
}
