/*
 * Holds one flag that Creature sets when a key press starts a move.
 */
package unnamed;

/**
 * GameClient.clickState: Creature sets pressed when a key step starts a move (tryAttack,
 * tryMoveTo). Minimal: what reads and clears it is not in the tree.
 */
public final class ClickState {
    public boolean pressed;
}
