package unnamed;

public final class Buff {
    public static int nextId;
    public static int instanceCount;
    public int index;
    public int count;
    public int mode;
    public ListItemState[] items;
    public int size;
    public boolean dirty;

    public Buff() {
        this.mode = 0;
    }

    /**
     * Shallow copy: the items array is shared, not duplicated, and size is not copied.
     */
    public final void copyTo(Buff buff) {
        buff.index = this.index;
        buff.count = this.count;
        buff.mode = this.mode;
        buff.items = this.items;
        buff.dirty = this.dirty;
    }

    @Override
    public final Buff clone() {
        Buff buff = new Buff();
        this.copyTo(buff);
        return buff;
    }
}
