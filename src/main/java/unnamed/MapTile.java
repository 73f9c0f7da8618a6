package unnamed;

public final class MapTile {
    public String mAlias;
    public int mKind;
    public String mTag;
    public long mSize;
    public long mTimestamp;
    public int mIndex;
    public String mLabel;

    public final String statusText() {
        // mLabel must not be null; an empty label yields an empty name, otherwise the title at
        // mIndex is used.
        if (mLabel.length() > 0) {
            return GameConfig2.getInstance().itemNames[mIndex].text;
        }
        return "";
    }
}
