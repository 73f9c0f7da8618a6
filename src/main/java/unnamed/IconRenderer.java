/*
 * Keeps icon images in per-type Hashtables keyed by a Short id (client, char, tree, mini-map),
 * draws them onto a Canvas2 and queues a download for any id that is missing. Each getter and draw
 * method looks its id up first; on a miss it calls requestIcon, which stores blankIcon under the
 * id and, unless downloads are suppressed for the current screen, adds a CacheEntry to one of the
 * two Renderer queues and wakes the worker threads. loadIconArchive fills the caches in bulk from
 * a zip. Sizes are mostly handled in cells, where GameConfig2.lastLevel pixels make one cell. Draw
 * methods return {width, height} of the source image, or {0, 0} when nothing could be drawn.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class IconRenderer {

    /**
     * One-pixel placeholder stored under ids that are still loading; drawIcon with a type skips
     * any image of 1x1 or smaller, so the placeholder itself is never drawn there.
     */
    public static final ImageBuffer blankIcon = ImageBuffer.createBlank(1, 1);
    public static final Hashtable cachedIcons = new Hashtable();
    public static final Hashtable cachedIconsB = new Hashtable();
    public static final Hashtable cachedIconsC = new Hashtable();
    /**
     * Client icons keyed by Short id, filled by loadIconArchive and by requestIcon's download
     * queue; the value may be blankIcon while loading.
     */
    public static final Hashtable clientIcons = new Hashtable();
    public static Hashtable treeIcons = new Hashtable();
    public static final Hashtable charIcons = new Hashtable();
    /**
     * Within this class, only loadIconArchive writes this table.
     */
    public static final Hashtable miniMapIcons = new Hashtable();
    public static final Vector pendingIcons = new Vector();
    // Icon ids the server announced (message -112/3).
    public static final Vector knownIds = new Vector();

    /**
     * Substitutes the current animation frame for animated ids, then draws from the char cache,
     * sizing through secondaryTable with eventTable as fallback.
     */
    public static short[] drawCharIcon(Canvas2 g, int iconId, int rotation, int x, int y, int anchor) {
        // Animated icons are mapped to the frame of their id range picked by the frame counter
        if (iconId == 981) {
            iconId = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 5, 6, 981);
            // For owner ids 49 and 50, this icon is hidden above y 350 and {0, 0} is returned.
            if (GameClient.current().ownerId >= 49 && GameClient.current().ownerId <= 50 && y < 350) {
                return new short[]{0, 0};
            }
        }
        if (iconId >= 6677 && iconId <= 6686) {
            iconId = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 10, 6677);
        } else if (iconId >= 9423 && iconId <= 9434) {
            iconId = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 12, 9423);
        } else if (iconId >= 9518 && iconId <= 9535) {
            iconId = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 2, 18, 9518);
        } else if (iconId >= 8918 && iconId <= 8923) {
            iconId = IconAnimation.frameId(GameConfig2.getInstance().dataVersion, 3, 6, 8918);
        } else if (iconId >= 8930 && iconId <= 8934) {
            // Shows one frame per four counter steps over a cycle of 400; for example, dataVersion
            // 12 gives frame 3 and id 8933, while dataVersion 20 gives frame 5, so nothing is
            // drawn for counter values 20 to 399 of each cycle.
            int frame = GameConfig2.getInstance().dataVersion / 4 % 100;
            if (frame > 4) {
                return new short[]{0, 0};
            }
            iconId = frame + 8930;
        }
        return drawIcon(g, iconId, rotation, x, y, anchor, "char", charIcons, GameConfig2.getInstance().secondaryTable);
    }

    public static int heightInCells(ImageBuffer image) {
        // Height in cells; for example, a 60 px image with lastLevel 3 gives 20, and null gives 0.
        return image == null ? 0 : image.height / GameConfig2.getInstance().lastLevel;
    }

    /**
     * Draws a cached tree icon, or queues it without drawing; every exception is swallowed, so a
     * failed draw leaves nothing on screen.
     */
    public static void drawTreeIcon(Canvas2 g, int iconId, int rotation, int x, int y, int width, int height) {
        try {
            Short key = new Short((short) iconId);
            ImageBuffer tree = (ImageBuffer) treeIcons.get(key);
            if (tree == null || tree.isReleased()) {
                requestIcon(iconId, "tree", treeIcons, false);
            } else {
                // Centered horizontally and standing on the given point
                g.drawScaledImage(tree, 0, 0, tree.width, tree.height, rotation, x - width / 2,
                        y - height, GameConfig2.getInstance().lastLevel * width,
                        GameConfig2.getInstance().lastLevel * height, 20);
            }
        } catch (Exception ignored) {
        }
    }

    public static ImageBuffer getCharImage(int iconId) {
        ImageBuffer result = blankIcon;
        // When eventTable has entries and this positive id is not among them, blankIcon is
        // returned and no download is ever requested; ids of 0 or less skip this check.
        if (iconId > 0 && GameConfig2.getInstance().eventTable.size() > 0 && GameConfig2.getInstance().eventTable.get((short) iconId) == null) {
            return result;
        }
        Hashtable cache = charIcons;
        ImageBuffer image = (ImageBuffer) cache.get((short) iconId);
        if (image == null || image.isReleased()) {
            // Blank is returned now; the real image appears on a later call once the download has
            // replaced the placeholder.
            requestIcon(iconId, "char", cache, false);
        } else {
            result = image;
        }
        return result;
    }

    public static boolean isSpecialId(int iconId) {
        // Ids of -2 and below are drawn with drawSlot instead of an image; -1 and 0 are not
        // special.
        return iconId <= -2;
    }

    /**
     * Draws into an explicit width and height in pixels, with a source rectangle in cells, through
     * drawIconEx on the client cache.
     */
    public static void drawIcon(Canvas2 g, int iconId, int rotation, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, int anchor) {
        if (isSpecialId(iconId)) {
            g.drawSlot(g, iconId, x, y, width, height);
        } else {
            drawIconEx(g, iconId, rotation, x, y, width, height, srcX, srcY, srcWidth, srcHeight, anchor,
                    "client", clientIcons);
        }
    }

    /**
     * The cache is read only during the trial period. Otherwise the image is reloaded from Prefs
     * on every call, and each load is added to AssetRegistry.images.
     */
    public static ImageBuffer getClientImage(int iconId) {
        ImageBuffer result = blankIcon;
        // Same filter as the char getters, using tertiaryTable for client ids.
        if (iconId > 0 && GameConfig2.getInstance().tertiaryTable.size() > 0 && GameConfig2.getInstance().tertiaryTable.get((short) iconId) == null) {
            return result;
        }
        ImageBuffer image = GameConfig2.isTrialPeriod() ? (ImageBuffer) clientIcons.get((short) iconId) : null;
        if (image == null) {
            image = Prefs.loadImage("client_icon_" + iconId);
            if (image != null) {
                AssetRegistry.images.add(image);
            }
        }
        if (image == null || image.isReleased()) {
            requestIcon(iconId, "client", clientIcons, false);
        } else {
            result = image;
        }
        return result;
    }

    /**
     * Entry names are a prefix, a short id and ".png"; a name whose id does not parse throws
     * inside the inner try and drops only that entry.
     */
    public static void loadIconArchive(byte[] packedIcons) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new ByteArrayInputStream(packedIcons));
            ZipEntry entry;
            // An exception outside a single entry, such as a corrupt stream, stops the whole loop;
            // entries read before it stay cached.
            while ((entry = zis.getNextEntry()) != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // A fresh 512 KiB read buffer is allocated for each entry.
                    byte[] buffer = new byte[524288];
                    int read;
                    while ((read = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    String name = entry.getName();
                    byte[] bytes = out.toByteArray();
                    if (name.startsWith("iconClient__")) {
                        ImageBuffer raw = ImageBuffer.fromBytesTracked(bytes);
                        // Scales by lastLevel/4 in integer math; for example, an 80x80 image with
                        // lastLevel 3 becomes 60x60.
                        ImageBuffer resized = CacheKeys.resizeImage(raw, raw.width * GameConfig2.getInstance().lastLevel / 4,
                                raw.height * GameConfig2.getInstance().lastLevel / 4);
                        // Overwrites any earlier value under the id, including a blankIcon
                        // placeholder.
                        clientIcons.put(Short.parseShort(name.replace("iconClient__", "").replace(".png", "")), resized);
                    } else if (name.startsWith("iconChar__")) {
                        ImageBuffer raw = ImageBuffer.fromBytesTracked(bytes);
                        ImageBuffer resized = CacheKeys.resizeImage(raw, raw.width * GameConfig2.getInstance().lastLevel / 4,
                                raw.height * GameConfig2.getInstance().lastLevel / 4);
                        charIcons.put(Short.parseShort(name.replace("iconChar__", "").replace(".png", "")), resized);
                    } else if (name.startsWith("iconTree__")) {
                        ImageBuffer raw = ImageBuffer.fromBytesTracked(bytes);
                        // Tree icons are cached at their original size and scaled when drawn.
                        treeIcons.put(Short.parseShort(name.replace("iconTree__", "").replace(".png", "")), raw);
                    } else if (name.startsWith("mapmini__")) {
                        ImageBuffer raw = ImageBuffer.fromBytesTracked(bytes);
                        ImageBuffer resized = CacheKeys.resizeImage(raw, raw.width * GameConfig2.getInstance().lastLevel / 4,
                                raw.height * GameConfig2.getInstance().lastLevel / 4);
                        miniMapIcons.put(Short.parseShort(name.replace("mapmini__", "").replace(".png", "")), resized);
                    }
                    out.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Shared drawing path for client, char and tree icons; sizeTable is consulted only for "char".
     */
    public static short[] drawIcon(Canvas2 g, int iconId, int rotation, int x, int y, int anchor, String type, Hashtable cache, Hashtable sizeTable) {
        try {
            Short key = new Short((short) iconId);
            ImageBuffer icon = (ImageBuffer) cache.get(key);
            // A released image is treated like a miss and requested again.
            if (icon == null || icon.isReleased()) {
                requestIcon(iconId, type, cache, false);
                return new short[]{0, 0};
            }
            if (g == null || (icon.width <= 1 && icon.height <= 1)) {
                return new short[]{0, 0};
            }

            String str = type;
            // Maps the type string to 0 for tree, 1 for char and 2 for client; any other type
            // keeps 65535, draws nothing and still returns the image size.
            char c = 65535;
            switch (str.hashCode()) {
                case -1357712437:
                    if (str.equals("client")) c = 2;
                    break;
                case 3052374:
                    if (str.equals("char")) c = 1;
                    break;
                case 3568542:
                    if (str.equals("tree")) c = 0;
                    break;
            }
            if (c != 0) {
                if (c != 1) {
                    if (c == 2) {
                        if (GameClient.needsRedraw) {
                            // Scales by lastLevel/modeIndex; for example, a 40 px icon with
                            // lastLevel 3 and modeIndex 2 is drawn 60 px wide.
                            int width = icon.width * GameConfig2.getInstance().lastLevel / GameConfig2.getInstance().modeIndex;
                            int height = icon.height * GameConfig2.getInstance().lastLevel / GameConfig2.getInstance().modeIndex;
                            g.useSize = true;
                            g.drawScaledImage(icon, 0, 0, icon.width, icon.height, rotation, x, y, width, height, anchor);
                            g.useSize = false;
                        } else {
                            g.useSize = true;
                            g.drawImageRegion(icon, 0, 0, icon.width, icon.height, rotation, x, y, anchor);
                            g.useSize = false;
                        }
                    }
                } else {
                    // Character icons are drawn at the size given in cells by the size tables
                    Short charKey = new Short((short) iconId);
                    // If neither sizeTable nor eventTable has the id, size is null, the
                    // dereference below throws, and the catch returns {0, 0}.
                    PairValue size = (PairValue) sizeTable.get(charKey);
                    if (size == null) {
                        size = (PairValue) GameConfig2.getInstance().eventTable.get(charKey);
                    }
                    // Size in cells times lastLevel; for example, (2, 3) with lastLevel 4 gives
                    // 8x12 px.
                    int scaledWidth = size.x * GameConfig2.getInstance().lastLevel;
                    int scaledHeight = size.y * GameConfig2.getInstance().lastLevel;
                    // A negative rotation while scaledDraw is set goes through drawRotated
                    // instead.
                    if (g.scaledDraw && rotation < 0) {
                        g.drawRotated(icon, 0, icon.width, icon.height, rotation, x, y, scaledWidth, scaledHeight, 0.0F, 0.0F, anchor);
                    } else {
                        g.drawScaledImage(icon, 0, 0, icon.width, icon.height, rotation, x, y, scaledWidth, scaledHeight, anchor);
                    }
                }
            } else {
                // Tree icons are drawn at their pixel size with anchor 20.
                g.drawImageRegion(icon, 0, 0, icon.width, icon.height, rotation, x, y, 20);
            }
            // Returns the source image size, not the drawn size.
            return new short[]{(short) icon.width, (short) icon.height};
        } catch (Exception ignored) {
            return new short[]{0, 0};
        }
    }

    public static void drawIcon(Canvas2 g, int iconId, int rotation, int x, int y, int percent, float scale, int anchor) {
        drawScaledIcon(g, iconId, rotation, x, y, percent, scale, anchor, "char", charIcons);
    }

    /**
     * Draws a horizontal bar at y: an edge slot stretched between two corner icons, plus a filled
     * interior when cornerId is 14.
     */
    public static void drawFrameSlot(Canvas2 g, int cornerId, int edgeId, int y, int width, int height) {
        if (cornerId == 14) {
            // Fills the inside one cell in from each side, sized in pixels as cells times
            // lastLevel.
            drawIcon(g, 46, 0, 1, y + 1, (width - 2) * GameConfig2.getInstance().lastLevel,
                    (height - 2) * GameConfig2.getInstance().lastLevel, 0, 0, 0, 0, 20);
        }
        ImageBuffer image = getClientImageSafe(cornerId);
        // Corner width in cells; while the corner is still loading, blankIcon gives 1/lastLevel,
        // which is 0 for lastLevel above 1.
        int barSize = image != null ? image.width / GameConfig2.getInstance().lastLevel : 0;
        CacheKeys.drawSlot(g, edgeId, 0, barSize, y, width - barSize * 2, height);
        // With equal ids, only the stretched slot is drawn and no corners.
        if (cornerId != edgeId) {
            drawIcon(g, cornerId, 0, 0, y, 20);
            // The same corner icon at the far end, at x = width, with rotation -360 and anchor 24.
            drawIcon(g, cornerId, -360, width, y, 24);
        }
    }

    /**
     * Unlike drawIcon with a type, this checks only for null, so a released image is passed on to
     * drawing.
     */
    public static short[] drawIconEx(Canvas2 g, int iconId, int rotation, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, int anchor, String type, Hashtable cache) {
        try {
            ImageBuffer icon = (ImageBuffer) cache.get(new Short((short) iconId));
            if (icon == null) {
                requestIcon(iconId, type, cache, false);
                return new short[]{0, 0};
            }
            // Ids of 0 or less draw nothing but still return the image size.
            if (iconId > 0) {
                if (iconId == 101 || iconId == 102) {
                    // Ids 101 and 102 always use the caller's source rectangle as given, zeros
                    // included.
                    CacheKeys.drawImageEx(g, icon, srcX, srcY, srcWidth, srcHeight, rotation, x, y, width, height, anchor, type.equals("char"));
                } else {
                    // A zero source size means the whole image in cells
                    int scale = GameConfig2.getInstance().lastLevel;
                    if (type.equals("char")) {
                        // Char icons convert pixels to cells with the UI scale instead of
                        // lastLevel; for example, a 60 px icon with scale 3 gives a 20-cell source
                        // width.
                        scale = GameConfig2.getUiScale();
                    }
                    CacheKeys.drawImageEx(g, icon, srcX, srcY,
                            srcWidth == 0 ? icon.width / scale : srcWidth,
                            srcHeight == 0 ? icon.height / scale : srcHeight,
                            rotation, x, y, width, height, anchor, type.equals("char"));
                }
            }
            return new short[]{(short) icon.width, (short) icon.height};
        } catch (Exception ignored) {
            return new short[]{0, 0};
        }
    }

    /**
     * Draws a framed panel relative to (x, y): a fill, four edges from icon 23 and four corners
     * from icon 22.
     */
    public static void drawPanel(Canvas2 g, int x, int y, int width, int height) {
        int oldX = g.translateX;
        int oldY = g.translateY;
        g.translate(x, y);
        // Corner size in cells, which also sets how far each edge is inset from the panel ends.
        int leftWidth = getClientImageSafe(22).width / GameConfig2.getInstance().lastLevel;
        int topHeight = isSpecialId(23) ? leftWidth : getClientImageSafe(23).width / GameConfig2.getInstance().lastLevel;
        CacheKeys.drawSlot(g, -8492991, 90, 1, 1, width - 2, height - 2);
        // Top, bottom, left and right edges follow, the last three rotated 180, -90 and 90 so that
        // their thickness is topHeight.
        CacheKeys.drawSlot(g, 23, 0, leftWidth, 0, width - leftWidth * 2, topHeight);
        CacheKeys.drawSlot(g, 23, 180, leftWidth, height - topHeight, width - leftWidth * 2, topHeight);
        CacheKeys.drawSlot(g, 23, -90, 0, leftWidth, topHeight, height - leftWidth * 2);
        CacheKeys.drawSlot(g, 23, 90, width - topHeight, leftWidth, topHeight, height - leftWidth * 2);
        drawIcon(g, 22, 0, 0, 0, 20);
        drawIcon(g, 22, -360, width, 0, 24);
        drawIcon(g, 22, -180, 0, height, 36);
        drawIcon(g, 22, 180, width, height, 40);
        // Cancels the current translation, then reapplies the saved one, so the origin is back
        // where it was before drawPanel.
        g.translate(-g.translateX, -g.translateY);
        g.translate(oldX, oldY);
    }

    /**
     * Like getClientImage but reads only clientIcons, without Prefs; returns blankIcon or a cached
     * image, never null.
     */
    public static ImageBuffer getClientImageSafe(int iconId) {
        ImageBuffer result = blankIcon;
        if (iconId > 0 && GameConfig2.getInstance().tertiaryTable.size() > 0 && GameConfig2.getInstance().tertiaryTable.get((short) iconId) == null) {
            return result;
        }
        ImageBuffer icon = (ImageBuffer) clientIcons.get((short) iconId);
        if (icon == null || icon.isReleased()) {
            requestIcon(iconId, "client", clientIcons, false);
        } else {
            result = icon;
        }
        return result;
    }

    public static short[] drawIcon(Canvas2 g, int iconId, int rotation, int x, int y, int anchor) {
        if (iconId == 713) {
            // Blinks between two icons with the frame counter
            if (GameConfig2.getInstance().dataVersion % 24 < 12) {
                // Alternates every 12 counter steps; for example, dataVersion 30 (30 % 24 = 6)
                // draws 713 and 40 (16) draws 454. Both calls go to the percent overload at 100 %
                // with anchor 3, which does not come back here.
                return drawIcon(g, iconId, rotation, x + 4, y + 4, 100, 3);
            } else {
                return drawIcon(g, 454, rotation, x + 4, y + 4, 100, 3);
            }
        } else if (isSpecialId(iconId)) {
            g.drawSlot(g, iconId, x, y, GameConfig2.getInstance().lastLevel * 20, GameConfig2.getInstance().lastLevel * 20);
            // Special ids are drawn as 20-cell squares, and that size in pixels is returned.
            return new short[]{(short) (GameConfig2.getInstance().lastLevel * 20), (short) (GameConfig2.getInstance().lastLevel * 20)};
        } else {
            return drawIcon(g, iconId, rotation, x, y, anchor, "client", clientIcons, GameConfig2.getInstance().primaryTable);
        }
    }

    public static void drawBackground(Canvas2 g, int x, int y, int width, int height) {
        CacheKeys.drawSlot(g, -13, 0, x, y, width, height);
    }

    /**
     * Draws the whole icon, with the source given in cells, into a destination of pixel size times
     * percent/100 times scale.
     */
    public static short[] drawScaledIcon(Canvas2 g, int iconId, int rotation, int x, int y, int percent, float scale, int anchor, String type, Hashtable cache) {
        try {
            ImageBuffer icon = (ImageBuffer) cache.get(new Short((short) iconId));
            if (icon == null) {
                requestIcon(iconId, type, cache, false);
                return new short[]{0, 0};
            }
            if (iconId > 0) {
                // scaledDraw is set only for this draw so that Canvas2 can tell scaled drawing
                // apart.
                g.scaledDraw = true;
                int scale2 = GameConfig2.getInstance().lastLevel;
                if (type.equals("char")) {
                    scale2 = GameConfig2.getUiScale();
                }
                CacheKeys.drawImageEx(g, icon, 0, 0, icon.width / scale2, icon.height / scale2, rotation, x, y,
                        (int) (icon.width * percent / 100 * scale), (int) (icon.height * percent / 100 * scale), anchor, type.equals("char"));
                g.scaledDraw = false;
            }
            return new short[]{(short) icon.width, (short) icon.height};
        } catch (Exception ignored) {
            return new short[]{0, 0};
        }
    }

    public static int getIconWidthCells(ImageBuffer image) {
        return image == null ? 0 : image.width / GameConfig2.getInstance().lastLevel;
    }

    /**
     * Runs on every cache miss; priority is stored in the request's isValid field.
     */
    public static void requestIcon(int iconId, String type, Hashtable cache, boolean priority) {
        // The blank icon stands in until the download finishes
        cache.put(new Short((short) iconId), blankIcon);
        // No request is queued and no thread is woken when flag 19 is set, the screen is a
        // GameClient and the type contains "char" or "tree"; the placeholder put above stays in
        // place.
        if (!GameConfig.getInstance().getFlag(19) || !(GameConfig2.getInstance().screen instanceof GameClient)
                || (!type.toLowerCase().contains("char") && !type.toLowerCase().contains("tree"))) {
            // Ids of 0 or less are never queued, but the threads are still started and notified.
            if (iconId > 0) {
                CacheEntry request = new CacheEntry();
                request.attributes = cache;
                request.isValid = priority;
                request.flags = (short) iconId;
                // For type "char" and id 57, token is "iconChar/57.png" and key is "char_icon_57";
                // a tree id 57 gets key "tree_57".
                request.token = "icon" + type.substring(0, 1).toUpperCase() + type.substring(1, type.length()) + "/" + iconId + ".png";
                request.key = type.toLowerCase().contains("tree") ? type + "_" + iconId : type + "_icon_" + iconId;
                (AppUtils.randomBoolean() ? Renderer.menuList : Renderer.spriteCache).add(request);
            }
            if (!Renderer.initialized) {
                // Worker threads are started lazily on the first request.
                Renderer.startThreads();
            }
            if (Renderer.spriteCache.size() > 0) {
                // Each non-empty queue wakes its own lock: spriteCache uses itemLock, menuList
                // uses iconLock. notify must hold the monitor, hence the synchronized blocks.
                synchronized (Renderer.itemLock) {
                    Renderer.itemLock.notify();
                }
            }
            if (Renderer.menuList.size() > 0) {
                synchronized (Renderer.iconLock) {
                    Renderer.iconLock.notify();
                }
            }
        }
    }

    /**
     * Draws a 20x20-cell region of a char icon; source x and y are converted from lastLevel to UI
     * scale units; for example, srcX 40 with UI scale 2 and lastLevel 4 gives 20.
     */
    public static void drawSlotIcon(Canvas2 g, int iconId, int x, int y, int width, int height, int srcX, int srcY) {
        if (isSpecialId(iconId)) {
            g.drawSlot(g, iconId, x, y, width, height);
        } else {
            drawIconEx(g, iconId, 0, x, y, width, height, GameConfig2.getUiScale() * srcX / GameConfig2.getInstance().lastLevel, GameConfig2.getUiScale() * srcY / GameConfig2.getInstance().lastLevel,
                    20, 20, 0, "char", charIcons);
        }
    }

    /**
     * Client-cache version of the percent draw, with the scale fixed at 1.
     */
    public static short[] drawIcon(Canvas2 g, int iconId, int rotation, int x, int y, int percent, int anchor) {
        return drawScaledIcon(g, iconId, rotation, x, y, percent, 1.0F, anchor, "client", clientIcons);
    }

    /**
     * Same lookup as getCharImage, but any request it queues is marked with priority true.
     */
    public static ImageBuffer getCharImageAsync(int iconId) {
        ImageBuffer result = blankIcon;
        if (iconId > 0 && GameConfig2.getInstance().eventTable.size() > 0 && GameConfig2.getInstance().eventTable.get((short) iconId) == null) {
            return result;
        }
        Hashtable cache = charIcons;
        ImageBuffer image = (ImageBuffer) cache.get((short) iconId);
        if (image == null || image.isReleased()) {
            requestIcon(iconId, "char", cache, true);
        } else {
            result = image;
        }
        return result;
    }
}
