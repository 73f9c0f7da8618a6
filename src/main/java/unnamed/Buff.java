package unnamed;

public final class Buff {
    public static int nextId;
    public static int instanceCount;
    public int id;
    public int type;
    public int rawKind;
    public ListItemState[] states;
    public int level;
    public boolean enabled;

    public Buff() {
        this.rawKind = 0;
    }

    /**
     * Shallow copy: the states array is shared, not duplicated, and level is not copied.
     */
    public final void applyTo(Buff buff) {
        buff.id = this.id;
        buff.type = this.type;
        buff.rawKind = this.rawKind;
        buff.states = this.states;
        buff.enabled = this.enabled;
    }

    @Override
    public final Buff clone() {
        Buff buff = new Buff();
        this.applyTo(buff);
        return buff;
    }
}
