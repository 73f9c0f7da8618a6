/*
 * Static helpers and shared state: cache file naming, the Telex tables that turn a vowel plus tone
 * key into an accented letter, the currently open text input, and pixmap and canvas drawing
 * routines. openTextInput records the field and raises dirty before asking Prefs.listener to show
 * the platform dialog, whose answer returns through GameCallbackHandler. The drawing helpers scale
 * cell units by GameConfig2's lastLevel or the UI scale and copy through libGDX's
 * Pixmap.drawPixmap, setting the blending mode before each copy.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Shared statics: cache file naming, pixmap helpers, the stretched icon draws, the open text
 * input and the Telex table used by GameCallbackHandler.input.
 */
public final class CacheKeys {
    // Read only for class initialisation by its users; its content is not known.
    public static int[] keys = new int[0];
    // True while the platform text dialog is open (cleared by GameCallbackHandler input/canceled).
    public static boolean dirty;
    public static OnScreenKeyboard activeDialog;
    public static TextInputField activeKey;
    public static BaseScreen3 openScreen;
    // Telex: vowel, then tone key s/f/r/x/j (sắc, huyền, hỏi, ngã, nặng).
    public static final char[] sourceChars = {'a', 'ă', 'â', 'e', 'ê', 'i', 'o', 'ô', 'ơ', 'u', 'ư', 'y'};
    public static final int[] mapKeys = {'s', 'f', 'r', 'x', 'j'};
    /**
     * Row r holds the five toned forms of sourceChars[r] in mapKeys order: 'ă' (row 1) with 'r'
     * (index 2) gives "ẳ".
     */
    public static final String[][] replacements = {
            {"á", "à", "ả", "ã", "ạ"}, {"ắ", "ằ", "ẳ", "ẵ", "ặ"}, {"ấ", "ầ", "ẩ", "ẫ", "ậ"},
            {"é", "è", "ẻ", "ẽ", "ẹ"}, {"ế", "ề", "ể", "ễ", "ệ"}, {"í", "ì", "ỉ", "ĩ", "ị"},
            {"ó", "ò", "ỏ", "õ", "ọ"}, {"ố", "ồ", "ổ", "ỗ", "ộ"}, {"ớ", "ờ", "ở", "ỡ", "ợ"},
            {"ú", "ù", "ủ", "ũ", "ụ"}, {"ứ", "ừ", "ử", "ữ", "ự"}, {"ý", "ỳ", "ỷ", "ỹ", "ỵ"}};

    /** Folder of the external cache ("vdtt/", where the desktop resolution and markers live). */
    public static String cacheRoot(String name) {
        // name is ignored: every cache key shares the one folder.
        return "vdtt/";
    }

    public static String cacheFileName(String name, String suffix) {
        // Plain concatenation with no separator, so ("map", ".dat") gives "map.dat".
        return name + suffix;
    }

    /** Cache files are named by their key (Prefs.save). */
    public static String fileNameFor(String key) {
        return cacheFileName(key, "");
    }

    /** Recycles every ImageBuffer value, then empties the table. */
    public static void clearTable(Hashtable table) {
        // Every value is visited before clear, so values that are not ImageBuffers are dropped
        // without cleanup.
        for (Enumeration e = table.elements(); e.hasMoreElements(); ) {
            Object value = e.nextElement();
            if (value instanceof ImageBuffer) {
                ((ImageBuffer) value).recycle();
            }
        }
        table.clear();
    }

    /** Opens the platform text dialog for field; the answer comes back through GameCallbackHandler.input. */
    public static void openTextInput(TextInputField field, String text, String hint) {
        // dirty and activeKey are set before show is called, so they are already in place whenever
        // the dialog answers.
        dirty = true;
        activeKey = field;
        Prefs.listener.show(new GameCallbackHandler(field, 0), hint, text, hint);
    }

    // ---- pixmaps ----

    public static void setPixel(ImageBuffer image, int x, int y, int rgba) {
        // Draws with whatever blending the pixmap currently has.
        image.getPixmap().drawPixel(x, y, rgba);
    }

    /** Copies width x height of source to target at (x, 0). */
    public static void drawImage(Pixmap target, ImageBuffer source, int x, int width, int height, Pixmap.Blending blending) {
        target.setBlending(blending);
        // Source region and target size are equal, so nothing is stretched; only the target x
        // varies and y is always 0.
        target.drawPixmap(source.getPixmap(), 0, 0, width, height, x, 0, width, height);
    }

    /** Draws all of source (sourceWidth x sourceHeight) stretched into the rectangle of target. */
    public static void blendRegion(Pixmap target, ImageBuffer source, int sourceWidth, int sourceHeight, int x, int y, int width, int height, Pixmap.Blending blending) {
        target.setBlending(blending);
        target.drawPixmap(source.getPixmap(), 0, 0, sourceWidth, sourceHeight, x, y, width, height);
    }

    /** Draws source into target's pixmap at percent size, placed by a J2ME anchor (3 = centred). */
    public static void drawScaled(ImageBuffer target, ImageBuffer source, int x, int y, int percent, int anchor) {
        // Example: a 40x20 source at 150 percent is 60x30; anchor 3 (bits 1 and 2) moves the
        // origin 30 left and 15 up, bit 8 aligns the right edge, bit 32 the bottom, and with
        // neither bit on an axis the point is the top-left.
        int w = source.width * percent / 100;
        int h = source.height * percent / 100;
        if ((anchor & 1) != 0) x -= w / 2;
        else if ((anchor & 8) != 0) x -= w;
        if ((anchor & 2) != 0) y -= h / 2;
        else if ((anchor & 32) != 0) y -= h;
        // Always SourceOver, so translucent source pixels blend over what the target holds.
        target.getPixmap().setBlending(Pixmap.Blending.SourceOver);
        target.getPixmap().drawPixmap(source.getPixmap(), 0, 0, source.width, source.height, x, y, w, h);
    }

    /** A new tracked image of width x height holding image scaled. */
    public static ImageBuffer resizeImage(ImageBuffer image, int width, int height) {
        ImageBuffer result = ImageBuffer.createBlank(width, height);
        // Blending None copies source pixels as they are, alpha included, while bilinear filtering
        // smooths the resize.
        result.getPixmap().setBlending(Pixmap.Blending.None);
        result.getPixmap().setFilter(Pixmap.Filter.BiLinear);
        result.getPixmap().drawPixmap(image.getPixmap(), 0, 0, image.width, image.height, 0, 0, width, height);
        AssetRegistry.images.add(result);
        return result;
    }

    // ---- canvas ----

    /**
     * Draws the client icon id stretched over width x height cells; ids of -2 and below fill the
     * area with that colour (IconRenderer.isSpecialId).
     */
    public static void drawSlot(Canvas2 g, int iconId, int rotation, int x, int y, int width, int height) {
        // lastLevel is the pixels per cell: width 3 at level 2 draws 6 pixels wide.
        int level = GameConfig2.getInstance().lastLevel;
        if (IconRenderer.isSpecialId(iconId)) {
            g.drawSlot(g, iconId, x, y, width * level, height * level);
        } else {
            IconRenderer.drawIcon(g, iconId, rotation, x, y, width * level, height * level, 0, 0, 0, 0, 20);
        }
    }

    /**
     * Client icon at percent size, top-left at (x, y). Returns the point percent pixels from (x, y)
     * along the rotation: Unit passes a beam length as the percent and draws the projectile head
     * there. Minimal: that end point is inferred from Unit; the other callers ignore it.
     */
    public static int[] drawSprite(Canvas2 g, int iconId, int rotation, int x, int y, int percent) {
        IconRenderer.drawIcon(g, iconId, rotation, x, y, percent, 20);
        double angle = Math.toRadians(rotation);
        // Example: rotation 90 and percent 50 from (10, 10) give (10, 60), as cos is 0 and sin 1;
        // rotation 0 gives (60, 10).
        return new int[]{x + (int) Math.round(Math.cos(angle) * percent), y + (int) Math.round(Math.sin(angle) * percent)};
    }

    /**
     * Draws the source rectangle (in cells: lastLevel pixels each, or the UI scale for char
     * icons) into width x height pixels (0 = the source size). A source larger than the image
     * repeats it.
     */
    public static void drawImageEx(Canvas2 g, ImageBuffer image, int srcX, int srcY, int srcWidth, int srcHeight, int rotation, int x, int y, int width, int height, int anchor, boolean charScale) {
        // Example: lastLevel 2 turns source cell (3, 1) of size 4x4 into the pixel rectangle (6,
        // 2) of size 8x8.
        int scale = charScale ? GameConfig2.getUiScale() : GameConfig2.getInstance().lastLevel;
        int sx = srcX * scale;
        int sy = srcY * scale;
        int sw = srcWidth * scale;
        int sh = srcHeight * scale;
        // When the scaled source exceeds the image, the texture is set to repeat so the overflow
        // tiles rather than clamping; a null texture leaves wrap as it was, and the repeat setting
        // is not reset afterwards.
        if (sw > image.width || sh > image.height) {
            Texture texture = image.touchTexture();
            if (texture != null) {
                texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            }
        }
        g.drawScaledImage(image, sx, sy, sw, sh, rotation, x, y, width == 0 ? sw : width, height == 0 ? sh : height, anchor);
    }
}
