package unnamed;

public final class MapTile {
    public String status;
    public int baseValue;
    public String bonusText;
    public long current;
    public long timeMs;
    public int max;
    public String name;

    public final String statusText() {
        // name must not be null; an empty label yields an empty name, otherwise the title at
        // max is used.
        if (name.length() > 0) {
            return GameConfig2.getInstance().itemNames[max].text;
        }
        return "";
    }
}
