package unnamed;

public final class ItemRecord {
    public byte mode;
    public int height;
    public byte width;
    public byte typeIndex;
    public boolean enabled;
    public String title;
    public boolean visible;
    public int durationMs;
    public int offset;

    /**
     * typeIndex must be a valid index into itemNames; the icon id is that entry's key code.
     */
    public final int getIconId() {
        return GameConfig2.getInstance().itemNames[this.typeIndex].keyCode;
    }
}
