/*
 * Represents an animated sprite whose frames come from a template looked up by typeId in
 * GameConfig2's skillDefs, with the template payload cast to a CellFlags array of one entry per
 * frame. advanceFrame steps frameIndex and, on wrapping past the last frame, uses up a life. An
 * entity with zero lives is inactive, and drawSprite skips it. draw renders the current frame and
 * then, for types 560 and 566, a spinning extra image. The edge getters use the width and height
 * recorded by the last successful drawSprite.
 */
package unnamed;

import java.util.Random;

public class SpriteEntity extends Actor {
    public short typeId;
    /**
     * Starting at -1 keeps drawSprite from drawing until advanceFrame first moves the index to 0.
     */
    public byte frameIndex = -1;
    public byte frameTimer = 0;
    public int alpha = 100;
    public boolean disabled;
    public int rotation;
    public boolean mirrored;
    /**
     * Counts remaining animation loops. At 0 the sprite is inactive and advanceFrame stops
     * decrementing; a negative value never reaches 0, so such a sprite stays active.
     */
    public byte lives;

    public final void renderIfAllowed(Canvas2 canvas) {
        // All drawing is skipped while TextRenderer reports the app minimized.
        if (TextRenderer.isMinimized()) {
            return;
        }
        draw(canvas);
    }

    public final void preloadImages() {
        try {
            // Requests the client image for every frame whose value is positive. Any exception,
            // such as one from a null template, is swallowed so construction continues.
            for (int i = 0; i < ((CellFlags[]) getTemplate().payload).length; i++) {
                if (((CellFlags[]) getTemplate().payload)[i].value > 0) {
                    IconRenderer.getClientImageSafe(((CellFlags[]) getTemplate().payload)[i].value);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public final int getLayer() {
        // Disabled sprites are forced to layer 3; otherwise the template's tag is the layer, which
        // throws when getTemplate returns null.
        if (disabled) return 3;
        return getTemplate().tag;
    }

    @Override
    public final SpriteEntity clone() {
        // The four-argument constructor takes typeId, position and lives; frame state, mirroring
        // and rotation are copied afterwards, while alpha and disabled are not copied.
        SpriteEntity actor = new SpriteEntity(typeId, x, y, lives);
        actor.frameTimer = frameTimer;
        actor.mirrored = mirrored;
        actor.frameIndex = frameIndex;
        actor.rotation = rotation;
        return actor;
    }

    public SpriteEntity(int typeId, int x, int y) {
        // Starting with one life means the animation plays through once before the sprite becomes
        // inactive.
        lives = 1;
        this.typeId = (short) typeId;
        setPosition(x, y);
        preloadImages();
    }

    public final BoxedValue getTemplate() {
        // Returns null when skillDefs is missing or typeId is not below its length.
        if (GameConfig2.getInstance().skillDefs != null && typeId < GameConfig2.getInstance().skillDefs.length) {
            return GameConfig2.getInstance().skillDefs[typeId];
        }
        return null;
    }

    public void advanceFrame() {
        // frameTimer runs 30, 60, then 90 resets it to 0, so it cycles every third call.
        frameTimer += 30;
        if (frameTimer >= 90) {
            frameTimer = 0;
        }

        // Example: with a three-frame template, frameIndex goes -1, 0, 1, 2, then wraps to 0 and
        // one life is used. With a null template the index keeps growing without wrapping.
        frameIndex++;
        if (getTemplate() != null && frameIndex >= ((CellFlags[]) getTemplate().payload).length) {
            frameIndex = 0;
            if (lives > 0) {
                lives--;
            }
        }
    }

    public final void drawSprite(Canvas2 canvas, int scrollX, int scrollY) {
        try {
            // When config flag 11 is on, only a sprite whose typeId matches the current client's
            // effect pool is drawn.
            if (GameConfig.getInstance().getFlag(11)) {
                if (typeId != GameClient.current().effectPool.typeId) {
                    return;
                }
            }

            // Inactive sprites, a missing template and an index outside the frame array all skip
            // drawing, including the -1 start value.
            if (isInactive() || getTemplate() == null || frameIndex < 0 || frameIndex >= ((CellFlags[]) getTemplate().payload).length) {
                return;
            }

            canvas.drawing = true;

            // Types 464 and 465 get an extra 179-degree rotation, which the matching restore after
            // drawing undoes.
            if (typeId == 464 || typeId == 465) {
                canvas.rotate(179.0F);
            }

            // These five types are drawn shifted by 300 along y.
            int adjustment = (typeId == 473 || typeId == 488 || typeId == 489 || typeId == 508 || typeId == 504) ? 300 : 0;
            short renderId = ((CellFlags[]) getTemplate().payload)[frameIndex].value;

            // If a frame's image still comes back as the blank icon, preloading is retried for all
            // frames.
            if (renderId > 0 && IconRenderer.getClientImageSafe(renderId).equals(IconRenderer.blankIcon)) {
                preloadImages();
            }

            short[] renderedBounds;

            // Type 167 uses a different drawIcon call with alpha and scale, then returns early,
            // leaving width, height and canvas.drawing as they were.
            if (typeId == 167) {
                IconRenderer.drawIcon(canvas, renderId, 0, scrollX + x, scrollY + y, alpha, Canvas2.getScale(), 33);
                return;
            } else if (rotation != 0) {
                canvas.rotate(rotation);
                // Mirroring subtracts the frame's extra offset from x instead of adding it. For
                // example, x=100 and extra=10 give 90 instead of 110. negateAngle receives whether
                // mirrored differs from the frame's revealed flag.
                if (mirrored) {
                    renderedBounds = IconRenderer.drawIcon(canvas, renderId, AppUtils.negateAngle(mirrored != ((CellFlags[]) getTemplate().payload)[frameIndex].revealed, ((CellFlags[]) getTemplate().payload)[frameIndex].rowIndex), scrollX + x - ((CellFlags[]) getTemplate().payload)[frameIndex].extra, scrollY + y + ((CellFlags[]) getTemplate().payload)[frameIndex].colIndex + adjustment, 3);
                } else {
                    renderedBounds = IconRenderer.drawIcon(canvas, renderId, AppUtils.negateAngle(mirrored != ((CellFlags[]) getTemplate().payload)[frameIndex].revealed, ((CellFlags[]) getTemplate().payload)[frameIndex].rowIndex), scrollX + x + ((CellFlags[]) getTemplate().payload)[frameIndex].extra, scrollY + y + ((CellFlags[]) getTemplate().payload)[frameIndex].colIndex + adjustment, 3);
                }
                canvas.restore();
            } else {
                if (mirrored) {
                    renderedBounds = IconRenderer.drawIcon(canvas, renderId, AppUtils.negateAngle(mirrored != ((CellFlags[]) getTemplate().payload)[frameIndex].revealed, ((CellFlags[]) getTemplate().payload)[frameIndex].rowIndex), scrollX + x - ((CellFlags[]) getTemplate().payload)[frameIndex].extra, scrollY + y + ((CellFlags[]) getTemplate().payload)[frameIndex].colIndex + adjustment, 3);
                } else {
                    renderedBounds = IconRenderer.drawIcon(canvas, renderId, AppUtils.negateAngle(mirrored != ((CellFlags[]) getTemplate().payload)[frameIndex].revealed, ((CellFlags[]) getTemplate().payload)[frameIndex].rowIndex), scrollX + x + ((CellFlags[]) getTemplate().payload)[frameIndex].extra, scrollY + y + ((CellFlags[]) getTemplate().payload)[frameIndex].colIndex + adjustment, 3);
                }
            }

            if (typeId == 464 || typeId == 465) {
                canvas.restore();
            }

            canvas.drawing = false;
            // The first two values returned by drawIcon become the size that getTop, getLeft,
            // getRight and getBottom use.
            width = renderedBounds[0];
            height = renderedBounds[1];
        } catch (Exception withFullLetters) {
            // Any exception during drawing drops this frame silently.
            Random random = AppUtils.random;
        }
    }

    public boolean isInactive() {
        return lives == 0;
    }

    @Override
    public void draw(Canvas2 canvas) {
        // Special types stay hidden while a MenuScreen3 panel is on screen and not yet ready to
        // explode.
        if (isSpecialType() && (GameClient.current().currentScreen instanceof MenuScreen3) && !((MenuScreen3) GameClient.current().currentScreen).panel.isReadyToExplode()) {
            return;
        }
        drawSprite(canvas, 0, 0);
        ImageBuffer image2;
        int imageCrop1;
        int imageCrop2;
        int rotationDegrees;
        float imageX;
        float imageY;
        float imageW;
        float imageH;
        float imagePx;
        int imagePy;

        // Type 560 draws image 406 with crop sizes 6 and 14 times lastLevel, turning one degree
        // every 100 ms, or a full turn in 36 s. With lastLevel 2 the sizes are 12 by 28 and the
        // pivot x is 6.
        if (typeId == 560) {
            image2 = IconRenderer.getClientImageSafe(406);
            if (image2 == null) {
                return;
            }

            imageCrop1 = 6 * GameConfig2.getInstance().lastLevel;
            imageCrop2 = GameConfig2.getInstance().lastLevel * 14;
            rotationDegrees = (int) ((System.currentTimeMillis() / 100) % 360);

            imageX = (float) (x - 3);
            imageY = (float) (y - 3);
            imageW = (float) (6 * GameConfig2.getInstance().lastLevel);
            imageH = (float) (14 * GameConfig2.getInstance().lastLevel);
            imagePx = (float) (3 * GameConfig2.getInstance().lastLevel);
            imagePy = GameConfig2.getInstance().lastLevel * 3;
        } else {
            // Every type other than 560 and 566 stops here, after the frame itself.
            if (typeId != 566) {
                return;
            }
            image2 = IconRenderer.getClientImageSafe(999);
            if (image2 == null) {
                return;
            }

            imageCrop1 = 4 * GameConfig2.getInstance().lastLevel;
            imageCrop2 = 7 * GameConfig2.getInstance().lastLevel;
            // Type 566 uses image 999 at 4 and 7 times lastLevel and turns ten times faster, one
            // degree every 10 ms.
            rotationDegrees = (int) ((System.currentTimeMillis() / 10) % 360);

            imageX = (float) (x - 2);
            imageY = (float) (y - 2);
            imageW = (float) (4 * GameConfig2.getInstance().lastLevel);
            imageH = (float) (7 * GameConfig2.getInstance().lastLevel);
            imagePx = (float) (2 * GameConfig2.getInstance().lastLevel);
            imagePy = GameConfig2.getInstance().lastLevel * 2;

        }

        canvas.drawRotated(image2, 0, imageCrop1, imageCrop2, rotationDegrees, imageX, imageY, imageW, imageH, imagePx, imagePy, 0);
    }

    public final boolean isSpecialType() {
        // These five types are the ones draw hides behind MenuScreen3's panel.
        return typeId == 441 || typeId == 591 || typeId == 592 || typeId == 619 || typeId == 621;
    }

    @Override
    public final void drawOverlay(Canvas2 canvas) {
    }

    @Override
    public int getTop() {
        // Bounds are centered on (x, y). For example, y=50 and height=20 give top 40 and bottom
        // 60.
        return y - height / 2;
    }

    @Override
    public int getRight() {
        return x + width / 2;
    }

    @Override
    public int getBottom() {
        return y + height / 2;
    }

    @Override
    public int getLeft() {
        return x - width / 2;
    }

    @Override
    public final String getDisplayName() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    public SpriteEntity(int typeId, int x, int y, int lives) {
        // Unlike the three-argument constructor, lives comes from the caller and is narrowed to a
        // byte.
        this.lives = (byte) lives;
        this.typeId = (short) typeId;
        setPosition(x, y);
        preloadImages();
    }
}
