/*
 * Drives the game as a libGDX Screen. initViewport must run before input arrives, because it sets
 * the zoom used for cell sizes and installs the processor that show re-installs. render first
 * drains the texture list under its lock and clears to black. It stops there until
 * GameConfig2.screen is set; after that it creates the shared Canvas2 once, ticks the frame
 * counter, and updates and draws the current screen between canvas.begin and end.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import java.util.Vector;

/**
 * The libGDX screen that runs the game: each frame it releases queued textures, updates
 * GameConfig2.screen and paints it through the shared Canvas2. Touches and keys reach it through
 * VietnameseInputProcessor, which divides window pixels by GameConfig2.modeIndex.
 */
public abstract class AssetRegistry implements Screen {
    // Every ImageBuffer created with tracking (ImageBuffer.fromBytesTracked, rotate).
    public static final Vector images = new Vector();
    // Textures released off the GL thread, disposed at the start of the next frame.
    public static final Vector texturesToDispose = new Vector();
    public static Canvas2 canvas;
    public boolean ready;
    // Window height in pixels (GameMain compares it with the saved resolution).
    public int screenHeight;
    public VietnameseInputProcessor input;

    public abstract void onPointerEvent(int x, int y);

    /**
     * Picks the display zoom (window pixels per cell: one per 240 pixels of window height, at least 1)
     * and the image level from it (GameConfig2.resolveDisplayMode), and installs the input processor.
     */
    public final void initViewport() {
        GameConfig2 config = GameConfig2.getInstance();
        // Example: a 600-pixel-high window gives 600/240 = 2, so a 1024x600 window is 512x300
        // cells. A window shorter than 240 pixels gives 0, and the max lifts it to 1, which keeps
        // getWidth and getHeight from dividing by zero.
        config.modeIndex = Math.max(1, Gdx.graphics.getHeight() / 240);
        config.lastLevel = Math.max(1, GameConfig2.resolveDisplayMode());
        this.screenHeight = Gdx.graphics.getHeight();
        // The processor is built once and reused on later calls, keeping its link back to this
        // screen.
        if (this.input == null) {
            this.input = new VietnameseInputProcessor();
            this.input.touchHandler = this;
        }
        Gdx.input.setInputProcessor(this.input);
        // BACK goes to the game (VietnameseInputProcessor closes menus with it) instead of leaving the app
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public final void refreshSize() {
        this.screenHeight = Gdx.graphics.getHeight();
        // Resizing is skipped until the first drawn frame has created the canvas.
        if (canvas != null) {
            Canvas2.resize();
        }
    }

    /** Screen width in cells. */
    public final int getWidth() {
        return Gdx.graphics.getWidth() / GameConfig2.getInstance().modeIndex;
    }

    /** Screen height in cells. */
    public final int getHeight() {
        return Gdx.graphics.getHeight() / GameConfig2.getInstance().modeIndex;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this.input);
    }

    @Override
    public void render(float delta) {
        // Vector's own methods lock the same object, so a texture added from another thread cannot
        // slip in between the dispose loop and the clear and get lost.
        synchronized (texturesToDispose) {
            for (int i = 0; i < texturesToDispose.size(); i++) {
                ((Texture) texturesToDispose.get(i)).dispose();
            }
            texturesToDispose.clear();
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        BaseScreen screen = GameConfig2.getInstance().screen;
        // With no current screen, only the black frame shows and the frame counter does not tick.
        if (screen == null) {
            return;
        }
        if (canvas == null) {
            canvas = new Canvas2();
        }
        // One tick per frame (GameConfig2.dataVersion is the animation frame counter).
        GameConfig2.getInstance().dataVersion++;
        screen.updateScreen();
        canvas.begin();
        try {
            screen.drawScreen(canvas);
        } finally {
            canvas.end();
        }
        // Set only after a frame has been fully drawn; a throw in drawScreen leaves it unchanged.
        this.ready = true;
    }

    @Override
    public void resize(int width, int height) {
        refreshSize();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
