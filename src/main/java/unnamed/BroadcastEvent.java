/*
 * A blank dialog window that stores one integer given at construction; position, ignored events
 * and background-only drawing all come from BlankWindow.
 */
package unnamed;

/**
 * The window GameMessageHandler opens over the screen from its centre button (1028) for the local
 * player, with the player's damage byte (Creature.damage, read by readCharacter); its content is
 * not in the tree.
 */
public final class BroadcastEvent extends BlankWindow {
    public final int value;

    // Minimal: what the window shows for value is not in the tree; it draws only its background.
    public BroadcastEvent(int value, BaseScreen screenManager) {
        super(screenManager);
        this.value = value;
    }
}
