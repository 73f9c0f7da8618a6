package unnamed;

import java.util.Vector;

/**
 * A timed effect on a creature or monster, read as [s id][i value][l start][i duration ms]
 * (Creature character data, Monster.load traits).
 */
public class Effect {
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
        return this.getDefinition().label.replaceAll("#", "" + this.value);
    }

    // An effect folded into this one with the given id, or null.
    public final Effect findChild(int id) {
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
        return this.durationMillis >= 0 && AppUtils.serverTimeMillis() - this.startTime > this.durationMillis;
    }
}
