package unnamed;

/**
 * Floating text for a creature's stat changes (Creature: experience, energy, cooldown, resources,
 * time gain). The text goes to the floating text overlay in its fill colour.
 */
public final class TextPainter {

    public static void showText(String text, Creature target, int offsetY, int kind, int color, int outlineColor) {
        FloatingTextManager.getInstance().addText(color, text, TextRenderer.smallFont);
    }

    public static void spawnFloatingText(String text, Creature target, int offsetY, int kind) {
        showText(text, target, offsetY, kind, -1, -16777216);
    }
}
