package unnamed;

import java.util.Hashtable;

/**
 * An inline tag of rich text (such as an emoticon code): the text that stands for it, its icon,
 * its width in tiles and its colour. tagMap finds a tag by its lower-case text.
 */
public class TextTag {
    // the table is not in the client sources: it holds the tags that the code writes. The colour
    // tags (no icon) are the chat's colour picker's names with its colours (PlayerSetupScreen 5006),
    // and moc (mộc, wood) for the titles of items and buffs; the tags that draw an icon draw a
    // placeholder client icon (760 the chat bubble of the NPC's menu rows, OptionMenu; 761 an item
    // before a count, ItemPanel; 762 a blank space, ScrollingItemList)
    public static TextTag[] tags = {
            of(":-chat", 760, 8, 0), of(":-space", 762, 4, 0), of("c#item", 761, 8, 0),
            of("c#white", 0, 0, -1), of("c#blue", 0, 0, -16742145), of("c#black", 0, 0, -16777216),
            of("c#green", 0, 0, -7812062), of("c#yellow", 0, 0, -2560), of("c#orange", 0, 0, -48128),
            of("c#pink", 0, 0, -3407617), of("c#purple", 0, 0, -9942667), of("c#cyan", 0, 0, -16711681),
            of("c#grey", 0, 0, -11184811), of("c#silver", 0, 0, -3089954), of("c#red", 0, 0, -65536),
            of("c#brown", 0, 0, -11393019), of("c#5ab9b4", 0, 0, -10831436), of("c#fc97ff", 0, 0, -223233),
            of("c#55f6c", 0, 0, -3842196), of("c#moc", 0, 0, 0xFFDEB887)};
    public static Hashtable tagMap = new Hashtable();

    static {
        for (TextTag each : tags) {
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
    public int color;
}
