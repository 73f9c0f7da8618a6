package unnamed;

/**
 * Plain data holder; every field is public and starts at its default.
 */
public final class BuffDef {
    public int mCode;
    public int mFlags;
    public int mPriority;
    public int mWidth;
    public int mHeight;
    public String mIconName;
    public String mTitle;
    public String mSubtitle;
}
