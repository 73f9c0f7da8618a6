/*
 * Models one timed modifier by id, value, start time and duration, with lifetime checks against
 * AppUtils.serverTimeMillis; a negative duration never runs out. Display data comes from
 * GameConfig2.bonusDefs indexed by type: the label gives the text, and the width decides
 * visibility. Effects of the same group are gathered in members and found by id through findChild.
 * The remaining predicates rest only on type, avatarPart or expiry.
 */
package unnamed;

import java.util.Vector;

/**
 * A timed effect on a creature or monster, read as [s id][i value][l start][i duration ms]
 * (Creature character data, Monster.load traits).
 */
public class Effect {
    /**
     * Also the index into bonusDefs, so it must lie within that table or getDefinition throws.
     */
    public final short type;
    public int value;
    public long startTime;
    public int durationMillis;
    public final Actor owner;
    // effects of the same group folded into this one
    public final Vector members = new Vector();
    // effects meant for the owner's partner (Creature passes them on)
    public boolean forPartner;
    public int skillworn;
    // avatar part and recipe this effect puts on the wearer (Creature.buildSequence)
    public int avatarPart;
    public int recipeIndex;
    // recipe slot used while the effect is active; addItem remaps it by update code
    public int slotIndex;
    public int rank;
    public int group;
    public boolean showSuffix;

    public Effect(short effectId, int value, long startTime, int durationMillis, Actor owner) {
        this.type = effectId;
        this.value = value;
        this.startTime = startTime;
        this.durationMillis = durationMillis;
        this.owner = owner;
    }

    // The definition is the bonus table entry with this effect's id (name, icon, category).
    public final GlyphMetrics getDefinition() {
        return GameConfig2.getInstance().bonusDefs[this.type];
    }

    // The description line with "#" standing for the value (as in Action.getText).
    public final String getText() {
        // Every "#" is replaced; for example, label "+# attack" with value 15 gives "+15 attack".
        return this.getDefinition().label.replaceAll("#", "" + this.value);
    }

    // An effect folded into this one with the given id, or null.
    public final Effect findChild(int id) {
        // The first match in insertion order wins; later members with the same id are not reached.
        for (int i = 0; i < this.members.size(); i++) {
            Effect child = (Effect) this.members.elementAt(i);
            if (child.type == id) {
                return child;
            }
        }
        return null;
    }

    // Only an effect with a non-negative duration runs out (see isExpired).
    public final boolean isTimed() {
        return this.durationMillis >= 0;
    }

    // A negative duration never runs out.
    public final boolean isExpired() {
        // Example: start 10,000 and duration 5,000 expire once server time passes 15,000; the test
        // is strictly greater, so the effect is still live at exactly 15,000.
        return this.durationMillis >= 0 && AppUtils.serverTimeMillis() - this.startTime > this.durationMillis;
    }

    // Where the icon was last put in the HUD row (ItemPanel: placeAt after draw).
    public int placedX;
    public int placedY;

    // Minimal: draws the icon with its top-left at (x, y) (HUD row in ItemPanel, overhead row in
    // Creature); what the flag changes (true overhead, false HUD) and any timer overlay are not known.
    public final void draw(Canvas2 canvas, int x, int y, short icon, boolean overhead) {
        IconRenderer.drawIcon(canvas, icon, 0, x, y, 20);
    }

    public final void placeAt(int x, int y) {
        this.placedX = x;
        this.placedY = y;
    }

    // The recipe slot of this effect (Creature.update: stored negated, see addItem).
    public final int getSlotIndex() {
        return this.slotIndex;
    }

    // Minimal: the action-lock effects (types 122 to 130, Creature.update) count as locked; a
    // locked effect names the creature's locked slot and adds no modifier. Other lock rules are
    // not known.
    public final boolean isLocked() {
        // Both ends are inclusive: types 122, 126 and 130 are locked; 121 and 131 are not.
        return this.type >= 122 && this.type <= 130;
    }

    // Minimal: an effect that puts an avatar part on the wearer is kept for buildSequence
    // (Creature.pendingEvents); what else makes an effect stack is not known.
    public final boolean isStackable() {
        // An avatarPart of 0 or below means no part, so such an effect is not stackable.
        return this.avatarPart > 0;
    }

    // Minimal: called for every effect of a creature or monster on each tick (Creature.update,
    // Monster); what an effect changes on its owner is not known, so nothing happens yet.
    public final void applyTo(Actor target) {
    }

    // Minimal: whether a blocking-rule effect holds for the creature (Creature.isIdle,
    // buildSequence); taken as holding while it has not run out.
    public final boolean appliesTo(Creature creature) {
        // An effect with a negative duration therefore always applies.
        return !this.isExpired();
    }

    // Minimal: shown in the overhead icon row (Creature.drawOverlay, Monster) when its definition
    // has an icon; other hiding rules are not known.
    public final boolean isVisible() {
        // width comes from the same bonus definition; 0 or below hides the icon.
        return this.getDefinition().width > 0;
    }
}
