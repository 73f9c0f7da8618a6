package unnamed;

import java.util.Vector;

/**
 * A timed effect on a creature or monster, read as [s id][i value][l start][i duration ms]
 * (Creature character data, Monster.load traits).
 */
public class Effect {
    public final short effectId;
    public int value;
    public long startTime;
    public int durationMillis;
    public final Actor owner;
    // effects of the same group folded into this one
    public final Vector merged = new Vector();
    public final Vector subEffects = new Vector();

    public Effect(short effectId, int value, long startTime, int durationMillis, Actor owner) {
        this.effectId = effectId;
        this.value = value;
        this.startTime = startTime;
        this.durationMillis = durationMillis;
        this.owner = owner;
    }

    // A negative duration never runs out.
    public final boolean isExpired() {
        return this.durationMillis >= 0 && AppUtils.serverTimeMillis() - this.startTime > this.durationMillis;
    }
}
