/*
 * A plain record with no logic; until it is set, text is null and the font index, colors and style
 * are 0.
 */
package unnamed;

/**
 * One title line of a creature (Creature.messageLines): its text, a duration value and how it
 * is drawn (font index into TextRenderer.extraRenderers, fill and outline colors, style).
 */
public final class Particle {
    public String text;
    // seconds, -1 when permanent
    public int value;
    public int index;
    public int fillColor;
    public int outlineColor;
    public int textStyle;
}
