package unnamed;

import java.util.Hashtable;

/**
 * An inline tag of rich text (such as an emoticon code): the text that stands for it, its icon,
 * its width in tiles and its colour. tagMap finds a tag by its lower-case text.
 */
public class TextTag {
    // the table is not in the client sources; it stays empty until filled
    public static TextTag[] tags = new TextTag[0];
    public static Hashtable tagMap = new Hashtable();

    public String tag;
    public int iconId;
    public int widthUnits;
    public int color;
}
