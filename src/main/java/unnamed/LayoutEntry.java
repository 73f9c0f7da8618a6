/*
 * Pairs a cache key with the text width measured for it.
 */
package unnamed;

/** A measured text width cached by TextRenderer.drawAnimated under "slot#text". */
public final class LayoutEntry {
    public String key;
    public short width;
}
