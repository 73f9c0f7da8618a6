/*
 * Pairs a creature with a target dummy monster so a card or skill can be shown being played; each
 * frame onUpdate steps both, and drawContent draws the monster first so the creature appears over
 * it. Particle and trail lists are emptied on reset.
 */
package unnamed;

import java.util.Vector;

/**
 * Preview of a card or skill (ItemDef) played by a creature against a target monster, shown in
 * the card screens and the character menu. MenuScreen2 clears pending when play starts; nothing
 * in the tree sets it.
 */
public class Preview extends ButtonGroup {
    public static Preview pending;

    public final Creature position;
    public final ItemDef action;
    public final Monster monster;
    public final Vector particles = new Vector();
    public final Vector trails = new Vector();

    public Preview(ComponentContainer2 owner, Creature creature, ItemDef action) {
        this.owner = owner;
        this.position = creature;
        this.action = action;
        // the target dummy; the character menu sets its type and place every frame
        this.monster = new Monster(1);
    }

    public void update() {
        this.position.update();
        this.monster.update();
    }

    public void draw(Canvas2 canvas) {
        this.monster.draw(canvas);
        this.position.draw(canvas);
    }

    @Override
    public Vector getFrames() {
        // Returning null offers no frames of its own.
        return null;
    }

    @Override
    public void onReset() {
        this.particles.clear();
        this.trails.clear();
    }

    /**
     * Messages are ignored, so the preview reacts to no clicks.
     */
    @Override
    public void applyAnimationFrame(Message2 frame, int contentOffsetX, int contentOffsetY) {
    }

    @Override
    public void onUpdate() {
        update();
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        draw(canvas);
    }
}
