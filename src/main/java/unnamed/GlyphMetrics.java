/*
 * Mutable holder of glyph measurements and names; only flags is fixed, narrowed to short at
 * construction.
 */
package unnamed;

public final class GlyphMetrics {
    
    public final short flags;

    public String fontName;

    public short width;

    public short ascent;
    
    public String label;

    public short descent;
    
    public GlyphMetrics(int flags) {
        this.flags = (short) flags;
    }
}
