/*
 * Parses a comma-separated list of integers into values: values[0] picks a definition in
 * GameConfig2.animationDefs, and values[1] is the number written into that definition's name.
 * Every text method replaces each "#" in the name, and they differ only in what they insert: the
 * value, the value raised by staged costs, value/limit, or a range. The kind tests read the
 * definition's rarity, so each call looks up the table again, and an id outside animationDefs
 * throws.
 */
package unnamed;

import java.util.Comparator;

/**
 * One requirement or effect of an item, stored as "id,value[,second[,level]]" in an item's
 * requirement list (entries joined by ";"). The id indexes GameConfig2.animationDefs, whose name is
 * the display template with "#" standing for the value.
 */
public final class Action {
    // ItemComparator's default kind: descending by entry name.
    public static final Comparator SORT_ORDER = new ItemComparator(5);
    public final int[] values;

    public Action(String spec) {
        String[] parts = AppUtils.splitString(spec, ",");
        this.values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Spaces around numbers are trimmed away, but an empty part or a non-number throws
            // NumberFormatException. A spec with one number still parses, yet setValue and the
            // text methods index values[1] and throw.
            this.values[i] = Integer.parseInt(parts[i].trim());
        }
    }

    public final ItemEntry getEntry() {
        return GameConfig2.getInstance().animationDefs[this.values[0]];
    }

    /** The third number (limit, amount or definition index); -1 when the spec has only two. */
    public final int getSecondValue() {
        return this.values.length > 2 ? this.values[2] : -1;
    }

    public final void setValue(int value) {
        this.values[1] = value;
    }

    /** Back to the "id,value,..." form that Item.joinActions joins with ";". */
    public final String toText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(this.values[i]);
        }
        return sb.toString();
    }

    public final String getText() {
        // Example: name "Attack +#" with values {5,30} gives "Attack +30"; every "#" in the name
        // is replaced.
        return this.getEntry().name.replaceAll("#", "" + this.values[1]);
    }

    /**
     * The value after `level` stages: each stage adds its entry from the cost table, as in
     * Item.setStage; stages past the table add nothing.
     */
    public final String getText(int level) {
        // Example: value 10, costs {2,3,4}: level 2 gives 10+2+3=15, level 5 stops at the table's
        // end and gives 19, and level 0 leaves 10.
        int value = this.values[1];
        int[] costs = this.getEntry().parseIds();
        for (int j = 1; j <= level && j <= costs.length; j++) {
            value += costs[j - 1];
        }
        return this.getEntry().name.replaceAll("#", "" + value);
    }

    /** Current value against its limit, "value/second". */
    public final String getLabel() {
        // With a two-number spec the limit reads -1, so values {7,4} give "4/-1".
        return this.getEntry().name.replaceAll("#", this.values[1] + "/" + this.getSecondValue());
    }

    /** The range form "(value-second)" that ItemActionHandler.buildRows writes for kind 17. */
    public final String getRelText() {
        return this.getEntry().name.replaceAll("#", "(" + this.values[1] + "-" + this.getSecondValue() + ")");
    }

    // The tier kinds that ItemActionHandler.buildRows colours by stage.
    public final boolean isHeader() {
        int kind = this.getEntry().rarity;
        return kind == 19 || kind == 3 || kind == 11 || kind == 4 || kind == 12 || kind == 5 || kind == 6 || kind == 7 || kind == 10;
    }

    // Kind 8 entries are the leveled bases (values[3] is the level).
    public final boolean isBase() {
        return this.getEntry().rarity == 8;
    }

    // Kind 17 rows are the ones ItemActionHandler.buildRows shows with a bonus.
    public final boolean isBonusAction() {
        return this.getEntry().rarity == 17;
    }

    public final boolean isSpecial() {
        return this.getEntry().rarity == 18;
    }

    // The kinds BoardView offers for picking: 17, special (18) and bases (8).
    public final boolean isSelectable() {
        int kind = this.getEntry().rarity;
        return kind == 17 || kind == 8 || this.isSpecial();
    }

    // The counters BoardView lowers for picked kinds 17, 18 and 8: ids 349, 350 and 298.
    public final boolean hasCount() {
        // Unlike the kind tests, this one is keyed by the definition id in values[0], not by
        // rarity.
        return this.values[0] == 349 || this.values[0] == 350 || this.values[0] == 298;
    }

    // Minimal: the value and the second value as display texts, for entries whose numbers are
    // shown in another form (ItemActionHandler.buildRows then shows the stage bonus in tenths,
    // "+2.5%"); which entries these are is not in the tree, so none is: null, and the plain
    // numbers are shown.
    public final String[] getPair() {
        return null;
    }

    // Minimal: the id of the base (kind 8) entry that a material item of this id raises
    // (BuildQueuePanel); the item-to-entry mapping is not in the tree, so no base is found (-1).
    public static int getBaseActionId(int itemId) {
        return -1;
    }
}
