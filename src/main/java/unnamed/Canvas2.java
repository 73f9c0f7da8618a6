package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.Hashtable;
import java.util.Vector;

/**
 * J2ME-style Graphics drawn with one libGDX SpriteBatch. Coordinates are screen cells with y down
 * (GameConfig2.screenWidth x screenMode); images hold lastLevel pixels per cell. Translation and
 * clip follow J2ME: clipX/clipY are relative to the current translation.
 */
public final class Canvas2 {
    // The 231-character table of the string framing (protocol.md §3), same as VietnameseInputProcessor.
    public static final String alphabet = " 0123456789+-*='\"\\/_?.,\u02cb\u02ca~\u02c0:;|<>[]{}!@#$%^&()a\u00e1\u00e0\u1ea3\u00e3\u1ea1\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7bcd\u0111e\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7fghi\u00ed\u00ec\u1ec9\u0129\u1ecbjklmno\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3pqrstu\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1vxy\u00fd\u1ef3\u1ef7\u1ef9\u1ef5zwA\u00c1\u00c0\u1ea2\u00c3\u1ea0\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6BCD\u0110E\u00c9\u00c8\u1eba\u1ebc\u1eb8\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6FGHI\u00cd\u00cc\u1ec8\u0128\u1ecaJKLMNO\u00d3\u00d2\u1ece\u00d5\u1ecc\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2PQRSTU\u00da\u00d9\u1ee6\u0168\u1ee4\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0VXY\u00dd\u1ef2\u1ef6\u1ef8\u1ef4ZW";

    public static boolean inputLocked;
    public static boolean restrictedMode;
    public static int canvasState;
    public static float zoom = 1.0f;
    public static int textColor = -1;
    // font id -> BitmapFont; no font files ship with the tree, so every id uses libGDX's built-in font.
    public static final Hashtable fonts = new Hashtable();
    public static BitmapFont symbolFont;

    public int translateX;
    public int translateY;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public int color = 0xFF000000;
    public int tint = -1;
    public float alpha = 1.0f;
    public float rotation;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public boolean flipX;
    public float dim = 1.0f;
    public int strokeWidth = 1;
    public int maxTextWidth;
    public boolean smoothing;
    public boolean clipIcons;
    public boolean dimmed;
    public boolean drawing;
    public boolean scaledDraw;
    public boolean useSize;
    public boolean shadowOn;

    public SpriteBatch batch;
    public OrthographicCamera camera;
    public Texture white;
    public final TextureRegion region = new TextureRegion();
    public final GlyphLayout layout = new GlyphLayout();
    // saved states for save()/restore(): {rotation, scaleX, scaleY, alpha, tint high 16 bits, flipX, dim,
    // tint low 16 bits} (a float holds only 24 bits exactly, so the tint is kept in two halves)
    public final Vector states = new Vector();
    public int screenW;
    public int screenH;

    public Canvas2() {
        this.batch = new SpriteBatch();
        this.camera = new OrthographicCamera();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        this.white = new Texture(pixmap);
        pixmap.dispose();
        resizeTo(GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        // the line heights (TextRenderer.lineHeight) and font slots come from the fonts; nothing else derives them at start
        refresh();
    }

    /** Sets the y-down projection for a screen of w x h cells and resets translation and clip. */
    public final void resizeTo(int w, int h) {
        this.screenW = w > 0 ? w : Gdx.graphics.getWidth();
        this.screenH = h > 0 ? h : Gdx.graphics.getHeight();
        this.camera.setToOrtho(true, this.screenW, this.screenH);
        this.camera.update();
        this.batch.setProjectionMatrix(this.camera.combined);
        this.translateX = 0;
        this.translateY = 0;
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = this.screenW;
        this.clipHeight = this.screenH;
    }

    public final SpriteBatch getBatch() {
        return this.batch;
    }

    public final void begin() {
        if (this.screenW != GameConfig2.getInstance().screenWidth || this.screenH != GameConfig2.getInstance().screenMode) {
            resizeTo(GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        }
        this.translateX = 0;
        this.translateY = 0;
        // Saves are not always matched by a restore, so every frame starts clean.
        this.states.clear();
        reset();
        resetColor();
        this.batch.begin();
        setClip(0, 0, this.screenW, this.screenH);
    }

    public final void end() {
        this.batch.end();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    // ---- state ----

    public final void translate(int x, int y) {
        this.translateX += x;
        this.translateY += y;
        this.clipX -= x;
        this.clipY -= y;
    }

    /** Moves the origin to (x, y) absolutely. */
    public final void setOffset(int x, int y) {
        translate(x - this.translateX, y - this.translateY);
    }

    public final void setClip(int x, int y, int w, int h) {
        this.clipX = x;
        this.clipY = y;
        this.clipWidth = w;
        this.clipHeight = h;
        applyClip();
    }

    /** J2ME clipRect: intersects the clip with the rectangle. */
    public final void clipRect(int x, int y, int w, int h) {
        int x2 = Math.min(this.clipX + this.clipWidth, x + w);
        int y2 = Math.min(this.clipY + this.clipHeight, y + h);
        int x1 = Math.max(this.clipX, x);
        int y1 = Math.max(this.clipY, y);
        setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
    }

    public final void applyClip() {
        if (this.batch.isDrawing()) {
            this.batch.flush();
        }
        float sx = (float) Gdx.graphics.getBackBufferWidth() / this.screenW;
        float sy = (float) Gdx.graphics.getBackBufferHeight() / this.screenH;
        int ax = this.clipX + this.translateX;
        int ay = this.clipY + this.translateY;
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor((int) (ax * sx), (int) ((this.screenH - ay - this.clipHeight) * sy),
                (int) Math.ceil(this.clipWidth * sx), (int) Math.ceil(this.clipHeight * sy));
    }

    public final void setColor(int rgb) {
        this.color = 0xFF000000 | rgb;
    }

    /** Colour multiplied into images and text until resetColor or clearTint. */
    public final void setTint(int argb) {
        this.tint = argb;
    }

    /** Brightness tint: amount 1 keeps the image, 0 gives the colour rgb. */
    public final void setTint(float amount, int rgb) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        r = (int) (r + (255 - r) * amount);
        g = (int) (g + (255 - g) * amount);
        b = (int) (b + (255 - b) * amount);
        this.tint = 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public final void shiftTint(float amount) {
        // Purpose unknown (a hue shift, inferred); left without effect.
    }

    public final void clearTint() {
        this.tint = -1;
    }

    public final void resetColor() {
        this.color = 0xFF000000;
        this.tint = -1;
    }

    /** Frame colour for the boxes drawn until endBlock. */
    public final void setBackground(int argb) {
        this.tint = argb;
    }

    public final void endBlock() {
        this.tint = -1;
    }

    public final void setAlpha(int percent) {
        this.alpha = percent / 100.0f;
    }

    public final void setRotation(float degrees) {
        this.rotation = degrees;
    }

    public final void rotate(float degrees) {
        this.rotation += degrees;
    }

    public final void clearRotation() {
        this.rotation = 0.0f;
    }

    public final void scale(float sx, float sy) {
        this.scaleX *= sx;
        this.scaleY *= sy;
    }

    // A sprite level outside -180..180 read as a scale (Creature.drawSprites).
    // Minimal: the unit of the level is not known; percent is assumed.
    public final void setScale(int percent) {
        this.scaleX = percent / 100.0f;
        this.scaleY = percent / 100.0f;
    }

    public final void resetTransform() {
        this.rotation = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    public final void save() {
        this.states.add(new float[]{this.rotation, this.scaleX, this.scaleY, this.alpha, this.tint >>> 16, this.flipX ? 1 : 0, this.dim, this.tint & 0xFFFF});
    }

    /** Pops the last save; without one, the transform, alpha and tint go back to their defaults. */
    public final void restore() {
        if (this.states.isEmpty()) {
            reset();
            return;
        }
        float[] s = (float[]) this.states.remove(this.states.size() - 1);
        this.rotation = s[0];
        this.scaleX = s[1];
        this.scaleY = s[2];
        this.alpha = s[3];
        this.tint = (int) s[4] << 16 | (int) s[7];
        this.flipX = s[5] != 0;
        this.dim = s[6];
    }

    public final void reset() {
        resetTransform();
        this.alpha = 1.0f;
        this.tint = -1;
        this.flipX = false;
        this.dim = 1.0f;
    }

    public final void beginFlip() {
        this.flipX = true;
    }

    public final void endFlip() {
        this.flipX = false;
    }

    /** Darkens images by percent until endDim. */
    public final void beginDim(int percent) {
        this.dim = 1.0f - percent / 100.0f;
    }

    public final void endDim() {
        this.dim = 1.0f;
    }

    // Highlight states around list icons; their effect is not known, so they only save and restore.
    public final void beginActive() {
        save();
    }

    public final void endActive() {
        restore();
    }

    public final void beginSelected() {
        save();
    }

    public final void endSelected() {
        restore();
    }

    // Minimal: StageSelectScreen's header and CharacterInfoScreen's level list call these with no end
    // call; the clip and origin that follow are set and put back by paintSprite and drawScene, so no
    // state is left for them to open.
    public final void beginGroup() {
    }

    public final void beginClip() {
    }

    public final void setMaxWidth(int width) {
        this.maxTextWidth = width;
    }

    // ---- shapes ----

    public final void fillRect(int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        setBatchColor(this.color, false);
        this.batch.draw(this.white, x + this.translateX, y + this.translateY, w, h);
    }

    public final void fillBackground(int rgb) {
        int old = this.color;
        setColor(rgb);
        fillRect(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        this.color = old;
    }

    /** J2ME drawRect: the outline covers w + 1 by h + 1. */
    public final void drawRect(int x, int y, int w, int h) {
        int s = this.strokeWidth > 0 ? this.strokeWidth : 1;
        fillRect(x, y, w + 1, s);
        fillRect(x, y + h + 1 - s, w + 1, s);
        fillRect(x, y, s, h + 1);
        fillRect(x + w + 1 - s, y, s, h + 1);
    }

    /**
     * Fills with the colour an id of -2 or below stands for (IconRenderer.isSpecialId); sizes in pixels. Ids below
     * -255 are ARGB colours (IconRenderer: -8492991); the tree has no table for the small ids (-7, -11, -13, -23 ...:
     * focused field, selected row, marked cell), so they shade what is under them half black, which keeps white
     * text readable and the marked state apart.
     */
    public final void drawSlot(Canvas2 g, int colorId, int x, int y, int width, int height) {
        int level = GameConfig2.getInstance().lastLevel;
        setBatchColor(colorId >= -255 ? 0x80000000 : colorId, false);
        this.batch.draw(this.white, x + this.translateX, y + this.translateY, (float) width / level, (float) height / level);
    }

    // ---- images ----

    /** Draws the source region at its natural size (lastLevel pixels per cell). */
    public final void drawImageRegion(ImageBuffer image, int sx, int sy, int sw, int sh, int rotation, float x, float y, int anchor) {
        // a quarter turn (ImageBuffer.rotate: ±90, ±270) swaps the natural width and height
        boolean turned = rotation == 90 || rotation == 270 || rotation == -90 || rotation == -270;
        drawScaledImage(image, sx, sy, sw, sh, rotation, x, y, turned ? sh : sw, turned ? sw : sh, anchor);
    }

    /** Draws the source region into dw x dh pixels (lastLevel pixels per cell). */
    public final void drawScaledImage(ImageBuffer image, int sx, int sy, int sw, int sh, int rotation, float x, float y, float dw, float dh, int anchor) {
        int level = GameConfig2.getInstance().lastLevel;
        drawRegion(image, sx, sy, sw, sh, rotation, x, y, dw / level, dh / level, -1, -1, anchor);
    }

    /** Draws rotated by degrees about (px, py) pixels from the top left; (0, 0) turns about the centre. */
    public final void drawRotated(ImageBuffer image, int src, int sw, int sh, float degrees, float x, float y, float dw, float dh, float px, float py, int anchor) {
        int level = GameConfig2.getInstance().lastLevel;
        float ox = px == 0 && py == 0 ? -1 : px / level;
        float oy = px == 0 && py == 0 ? -1 : py / level;
        float old = this.rotation;
        this.rotation += degrees;
        drawRegion(image, src, src, sw, sh, 0, x, y, dw / level, dh / level, ox, oy, anchor);
        this.rotation = old;
    }

    /**
     * rotation codes as in ImageBuffer.rotate: 0 none, -360 mirrored left-right, -180 upside down,
     * 90/180/270 turned, -90/-270 turned and mirrored; any other value turns by that many degrees.
     */
    public final void drawRegion(ImageBuffer image, int sx, int sy, int sw, int sh, int rotation, float x, float y, float w, float h, float ox, float oy, int anchor) {
        if (image == null) return;
        Texture texture = image.touchTexture();
        if (texture == null) return;
        boolean mirror = this.flipX;
        boolean upside = false;
        float degrees = this.rotation;
        boolean turned = false;
        if (rotation == -360) {
            mirror = !mirror;
        } else if (rotation == -180) {
            upside = true;
        } else if (rotation == -90 || rotation == -270) {
            // the mirror applies before the turn: -90 (transposed) is mirrored then turned 270, -270 mirrored then turned 90
            mirror = !mirror;
            degrees += 360 + rotation;
            turned = true;
        } else if (rotation != 0) {
            degrees += rotation;
            turned = rotation == 90 || rotation == 270;
        }
        // anchors: 1 hcenter, 2 vcenter, 4 left, 8 right, 16 top, 32 bottom (0 = top left)
        if ((anchor & 1) != 0) x -= w / 2;
        else if ((anchor & 8) != 0) x -= w;
        if ((anchor & 2) != 0) y -= h / 2;
        else if ((anchor & 32) != 0) y -= h;
        this.region.setTexture(texture);
        this.region.setRegion(sx, sy, sw, sh);
        this.region.flip(mirror, !upside);
        Texture.TextureFilter filter = this.smoothing ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
        if (texture.getMinFilter() != filter || texture.getMagFilter() != filter) {
            // the batch draws later: pending quads of this texture keep the filter they were queued with
            this.batch.flush();
            texture.setFilter(filter, filter);
        }
        setBatchColor(this.tint, true);
        // w x h is the box the image covers after the turn; a quarter-turned quad is h x w about the same centre
        float qw = turned ? h : w;
        float qh = turned ? w : h;
        x += (w - qw) / 2;
        y += (h - qh) / 2;
        this.batch.draw(this.region, x + this.translateX, y + this.translateY, ox < 0 ? qw / 2 : ox, oy < 0 ? qh / 2 : oy,
                qw, qh, this.scaleX, this.scaleY, degrees);
    }

    public final void setBatchColor(int argb, boolean image) {
        float a = ((argb >>> 24) & 255) / 255.0f * this.alpha;
        float d = image ? (this.dimmed ? this.dim * 0.5f : this.dim) : 1.0f;
        this.batch.setColor(((argb >> 16) & 255) / 255.0f * d, ((argb >> 8) & 255) / 255.0f * d, (argb & 255) / 255.0f * d, a);
    }

    // ---- text ----

    public static BitmapFont getFont(int fontId) {
        BitmapFont font = (BitmapFont) fonts.get(fontId);
        if (font == null) {
            font = newFont();
            font.setUseIntegerPositions(false);
            fonts.put(fontId, font);
        }
        return font;
    }

    public static BitmapFont getSymbolFont() {
        if (symbolFont == null) {
            symbolFont = newFont();
        }
        return symbolFont;
    }

    /** The font file, a copy of DejaVu Sans, has the Vietnamese letters; without it the built-in font is used. */
    public static BitmapFont newFont() {
        FileHandle file = Gdx.files.internal("fonts/DejaVuSans.ttf");
        if (!file.exists()) {
            return new BitmapFont(true);
        }
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(file);
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.flip = true;
        param.size = 12;
        // the arrow of the stand-in's texts (an upgrade's "+5 → 8", the clan log's rank changes)
        param.characters = FreeTypeFontGenerator.DEFAULT_CHARS + alphabet + "\u2192";
        BitmapFont font = generator.generateFont(param);
        generator.dispose();
        return font;
    }

    public static float getScale() {
        return zoom;
    }

    public static int getTextColor() {
        return textColor;
    }

    /** Text width in pixels (lastLevel per cell), as TextRenderer divides it by lastLevel. */
    public static int measureText(byte fontId, String text) {
        return (int) glyphBounds(fontId, getFont(fontId), text).width;
    }

    public static GlyphLayout glyphBounds(int fontId, BitmapFont font, String text) {
        GlyphLayout bounds = new GlyphLayout();
        bounds.setText(font, text);
        return bounds;
    }

    /**
     * anchor 0 left, 1 right, 2 centred; y is the vertical centre of the capitals (callers pass a box's
     * height / 2, a row's top + rowHeight / 2, and centre inline icons on the same y); the font draws at
     * lastLevel pixels per cell. spacing is where the text starts past x in pixels (RichText's runs: the
     * width of the runs and icons before it).
     */
    public final void drawString(byte fontId, BitmapFont font, String text, int x, int y, int anchor, int argb, float spacing) {
        if (font == null || text == null) return;
        int level = GameConfig2.getInstance().lastLevel;
        float sx = font.getData().scaleX, sy = font.getData().scaleY;
        font.getData().setScale(sx / level, sy / level);
        this.layout.setText(font, text);
        float w = this.layout.width;
        float px = x + spacing / level;
        if (anchor == 2) px -= w / 2;
        else if (anchor == 1) px -= w;
        int c = argb;
        if (this.tint != -1) c = this.tint;
        font.setColor(((c >> 16) & 255) / 255.0f, ((c >> 8) & 255) / 255.0f, (c & 255) / 255.0f, ((c >>> 24) & 255) / 255.0f * this.alpha);
        font.draw(this.batch, text, px + this.translateX, y + this.translateY - font.getCapHeight() / 2);
        font.getData().setScale(sx, sy);
    }

    // ---- frame-wide ----

    /** Flushes pending draws of the current frame. */
    public static void flush() {
        Canvas2 canvas = AssetRegistry.canvas;
        if (canvas != null && canvas.batch.isDrawing()) {
            canvas.batch.flush();
        }
    }

    /** Drops the fonts so they are rebuilt on next use. */
    public static void release() {
        for (Object font : fonts.values()) {
            ((BitmapFont) font).dispose();
        }
        fonts.clear();
    }

    /** Adapts the projection to the current screen size. */
    public static void resize() {
        Canvas2 canvas = AssetRegistry.canvas;
        if (canvas != null) {
            canvas.resizeTo(GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        }
    }

    public static void refresh() {
        TextRenderer.rebuildFontData();
    }
}
