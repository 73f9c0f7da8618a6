/*
 * Builds a fixed table of inline tags and indexes it by tag text in tagMap, which is filled once
 * when the class loads. Icon tags carry an iconId and a width, with colour 0. Colour tags carry
 * iconId 0, width 0 and a packed colour. The array and the map hold the same objects, so a change
 * to a tag's fields shows through both. Replacing an array entry after loading leaves the map as
 * it was.
 */
package unnamed;

import java.util.Hashtable;

/**
 * An inline tag of rich text (such as an emoticon code): the text that stands for it, its icon,
 * its width in tiles and its colour. tagMap finds a tag by its lower-case text.
 */
public class TextTag {
    // the table is not in the client sources: it holds the tags that the code writes. The tags that
    // draw an icon come first, as the chat's emoticon picker (InventoryPanel2, 35 slots) offers the
    // first 35: each draws a placeholder client icon (760 the chat bubble of the NPC's menu rows,
    // OptionMenu; 762 a blank space, ScrollingItemList; 761 an item before a count, ItemPanel;
    // 763-794 the emoticons :-e01..:-e32, of one width so that none starts another). The colour
    // tags (no icon) are the chat's colour picker's names with its colours (PlayerSetupScreen 5006),
    // and moc (mộc, wood) for the titles of items and buffs
    public static TextTag[] tags = {
            of(":-chat", 760, 8, 0), of(":-space", 762, 4, 0), of("c#item", 761, 8, 0),
            of(":-e01", 763, 8, 0), of(":-e02", 764, 8, 0), of(":-e03", 765, 8, 0), of(":-e04", 766, 8, 0),
            of(":-e05", 767, 8, 0), of(":-e06", 768, 8, 0), of(":-e07", 769, 8, 0), of(":-e08", 770, 8, 0),
            of(":-e09", 771, 8, 0), of(":-e10", 772, 8, 0), of(":-e11", 773, 8, 0), of(":-e12", 774, 8, 0),
            of(":-e13", 775, 8, 0), of(":-e14", 776, 8, 0), of(":-e15", 777, 8, 0), of(":-e16", 778, 8, 0),
            of(":-e17", 779, 8, 0), of(":-e18", 780, 8, 0), of(":-e19", 781, 8, 0), of(":-e20", 782, 8, 0),
            of(":-e21", 783, 8, 0), of(":-e22", 784, 8, 0), of(":-e23", 785, 8, 0), of(":-e24", 786, 8, 0),
            of(":-e25", 787, 8, 0), of(":-e26", 788, 8, 0), of(":-e27", 789, 8, 0), of(":-e28", 790, 8, 0),
            of(":-e29", 791, 8, 0), of(":-e30", 792, 8, 0), of(":-e31", 793, 8, 0), of(":-e32", 794, 8, 0),
            of("c#white", 0, 0, -1), of("c#blue", 0, 0, -16742145), of("c#black", 0, 0, -16777216),
            of("c#green", 0, 0, -7812062), of("c#yellow", 0, 0, -2560), of("c#orange", 0, 0, -48128),
            of("c#pink", 0, 0, -3407617), of("c#purple", 0, 0, -9942667), of("c#cyan", 0, 0, -16711681),
            of("c#grey", 0, 0, -11184811), of("c#silver", 0, 0, -3089954), of("c#red", 0, 0, -65536),
            of("c#brown", 0, 0, -11393019), of("c#5ab9b4", 0, 0, -10831436), of("c#fc97ff", 0, 0, -223233),
            of("c#55f6c", 0, 0, -3842196), of("c#moc", 0, 0, 0xFFDEB887)};
    /**
     * This must stay above the static block. Static initialisers run in text order, so a block
     * placed above it would call put on a null map.
     */
    public static Hashtable tagMap = new Hashtable();

    static {
        for (TextTag each : tags) {
            // Hashtable.put throws on a null key and keeps only the last of duplicate keys. Every
            // key in the table is lower-case and unique.
            tagMap.put(each.tag, each);
        }
    }

    static TextTag of(String tag, int iconId, int widthUnits, int color) {
        TextTag each = new TextTag();
        each.tag = tag;
        each.iconId = iconId;
        each.widthUnits = widthUnits;
        each.color = color;
        return each;
    }

    public String tag;
    public int iconId;
    public int widthUnits;
    /**
     * c#moc's colour is a hex literal, which Java stores as the same negative int that a decimal
     * literal would give.
     */
    public int color;
}
