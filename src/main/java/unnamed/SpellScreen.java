/*
 * A BaseScreen7 built with a null tab list whose Item array stays null until assigned.
 */
package unnamed;

/** A cell screen (BaseScreen7) with special slots for spell items. Its own content is not in the tree. */
public class SpellScreen extends BaseScreen7 {
    public Item[] specialSlots;

    public SpellScreen(BaseScreen screenManager) {
        super(screenManager, null);
    }
}
