/*
 * Keeps every floating text in one shared static Vector. showText and spawnFloatingText add to its
 * end, update ages it and prunes it once a frame, and draw paints each entry over its target. A
 * text leaves the list only through update, so update has to run every frame.
 */
package unnamed;

import java.util.Vector;

/**
 * Floating text over an actor: a creature's stat changes (Creature: experience, energy, cooldown,
 * resources, time gain) and a monster's lost hit points (GameClient.hitMonster). Each text rises from
 * over its target's head (offsetY higher) in its fill and outline colours, drawn over the world's
 * actors (GameClient), half a pixel a frame, and is gone after RISE frames (a second at 60 frames).
 */
public final class TextPainter {
    public static final int RISE = 60;
    // the texts in the air, oldest first
    public static final Vector texts = new Vector();
    public final String text;
    public final Actor target;
    public final int offsetY;
    public final int color;
    public final int outlineColor;
    // frames since it rose
    public int age;

    public TextPainter(String text, Actor target, int offsetY, int color, int outlineColor) {
        this.text = text;
        this.target = target;
        this.offsetY = offsetY;
        this.color = color;
        this.outlineColor = outlineColor;
    }

    public static void showText(String text, Actor target, int offsetY, int kind, int color, int outlineColor) {
        texts.addElement(new TextPainter(text, target, offsetY, color, outlineColor));
    }

    public static void spawnFloatingText(String text, Creature target, int offsetY, int kind) {
        // -1 is 0xFFFFFFFF and -16777216 is 0xFF000000, the same values TextTag gives c#white and
        // c#black: white text with a black outline.
        showText(text, target, offsetY, kind, -1, -16777216);
    }

    // one world frame: each text older, the ones past RISE gone
    public static void update() {
        // Walking from the end means removeElementAt never shifts an unvisited entry into the slot
        // just checked.
        for (int i = texts.size() - 1; i >= 0; i--) {
            // The age rises before the test, so a text lives while its age is 1 to 60 and goes on
            // the update that makes it 61.
            if (++((TextPainter) texts.elementAt(i)).age > RISE) {
                texts.removeElementAt(i);
            }
        }
    }

    public static void draw(Canvas2 canvas) {
        for (int i = 0; i < texts.size(); i++) {
            TextPainter each = (TextPainter) texts.elementAt(i);
            // The target's x and top are reread each frame, so the text follows a moving actor.
            // Integer age / 2 lifts it one pixel every two frames, 30 pixels by age 60.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, each.text, each.target.x, each.target.getTop() - each.offsetY - each.age / 2, 2,
                    each.color, each.outlineColor);
        }
    }
}
