/*
 * Sprite that draws a pulsing, rotating spinner. advanceFrame turns angle by 15 degrees per step
 * and moves scale by 0.03 back and forth between about 0.7 and 1.0, decrementing lives each time
 * the pulse reverses. draw fetches two client images on every call, returns early if either is
 * missing, and draws one at a size set by lastLevel and the other rotated by angle and sized by
 * scale.
 */
package unnamed;

public final class SpinnerDrawable extends SpriteEntity {
    public int angle;
    
    public float scale = 0.7f;
    
    public boolean growing = false;
    
    public ImageBuffer frame;
    
    public ImageBuffer spinnerImage;
    
    public static SpinnerDrawable instance;
    
    public SpinnerDrawable() {
        super(0, 0, 0);
    }
    
    @Override
    public final void advanceFrame() {
        if (this.isInactive()) return;

        this.angle += 15;
        // Wraps only after passing 360: 345 goes to 360 and is kept, and the next step gives 375,
        // which resets to 0.
        if (this.angle > 360) {
            this.angle = 0;
        }
        
        // Reverse the pulse direction at the scale limits
        if (this.growing && this.scale <= 0.7f || !this.growing && this.scale >= 1.0f) {
            --this.lives;
            this.growing = !this.growing;
        }
        // The limits are checked before stepping, so scale can pass 0.7 or 1.0 by less than one
        // step before the direction flips.
        this.scale = (float) (this.growing ? this.scale - 0.03 : this.scale + 0.03);
    }
    
    @Override
    public final void draw(Canvas2 canvas) {
        if (this.isInactive()) {
            return;
        }
        this.frame = IconRenderer.getClientImageSafe(856);
        this.spinnerImage = IconRenderer.getClientImageSafe(855);
        if (this.frame == null || this.spinnerImage == null) {
            return;
        }
        boolean changedOrientation = false;
        // With a nonzero rotation, the canvas is rotated and angle restarts at 0, then one step
        // moves it to 15. The restore at the end is paired only with this rotate.
        if (this.rotation != 0) {
            canvas.rotate(this.rotation);
            this.angle  = 0;
            this.advanceFrame();
            changedOrientation = true;
        }

        canvas.drawScaledImage(
            spinnerImage,
            0,
            0,
            spinnerImage.width,
            spinnerImage.height,
            0,
            this.x - 3,
            this.y - 3,
            GameConfig2.getInstance().lastLevel * 6,
            GameConfig2.getInstance().lastLevel * 6,
            0
        );
        canvas.smoothing = true;
        // Offsets of 28 × scale are half of 56 × scale, so the image is centred on x, y when
        // lastLevel is 1; for example, scale 0.7 gives int(19.6) = 19. Smoothing is on for this
        // call only.
        canvas.drawRotated(
            this.frame,
            0,
            this.frame.width,
            this.frame.height,
            this.angle,
            this.x - (int) (28.0f * this.scale),
            this.y - (int) (28.0f * this.scale),
            (int) (this.scale * 56.0f * GameConfig2.getInstance().lastLevel),
            (int) (this.scale * 56.0f * GameConfig2.getInstance().lastLevel),
            0.0f,
            0.0f
            , 0
        );
        canvas.smoothing = false;
        if (changedOrientation) {
            canvas.restore();
        }
    }
}
