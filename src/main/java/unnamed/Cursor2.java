/*
 * Plain holder with public fields; index points into frames.
 */
package unnamed;

// The hit areas an element offers this frame and the one under the pointer (-1 for none)
public final class Cursor2 {
    public int index;
    public Message2[] frames;
}
