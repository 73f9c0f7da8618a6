package unnamed;

/**
 * One part of a Drawable2 frame (the frame reader's source): an icon drawn at an offset from the
 * entity, with its rotation.
 */
public final class FramePart {
    public int spriteId;
    public int offsetX;
    public int offsetY;
    public int rotation;

    // rotation for the facing; a flipped entity mirrors it
    public final int getFrame(boolean flipped) {
        return flipped ? -this.rotation : this.rotation;
    }
}
