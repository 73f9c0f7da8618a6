package unnamed;

/**
 * Colour table read by Creature.drawCreature before it draws the pet-egg icon.
 */
public final class ARGB {
    // Minimal: what fills the palette is not in the tree, and its one reader does not use it.
    public static int[] palette = new int[0];
}
