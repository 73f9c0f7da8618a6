/*
 * Holds an item's id, text, icon name, level, and optional suffix and hint. Suffix and hint start
 * empty.
 */
package unnamed;

public final class ItemInfo2
{
    public short id;
    public String text;
    public String iconName;
    public short level;
    public String suffix;
    public String hint;
    public boolean enabled;
    
    public ItemInfo2() {
        super();
        this.suffix = "";
        this.hint = "";
    }
    
    /**
     * The text is trimmed and the suffix is not. For example, text " Sword " with suffix "+2"
     * gives "Sword (+2)"; an empty suffix gives just "Sword".
     */
    public final String getDisplayName() {
        final String trim = this.text.trim();
        if (this.suffix.length() > 0) {
            return Strings.concat3(Strings.concat(trim, " ("), this.suffix, ")");
        }
        return trim;
    }
    
    /**
     * Copies every field except enabled, which stays false in the copy.
     */
    public final ItemInfo2 clone() {
        final ItemInfo2 itemInfo2 = new ItemInfo2();
        itemInfo2.id = this.id;
        itemInfo2.text = this.text;
        itemInfo2.iconName = this.iconName;
        itemInfo2.level = this.level;
        itemInfo2.suffix = this.suffix;
        itemInfo2.hint = this.hint;
        return itemInfo2;
    }
}
