/*
 * Holds one public done flag for a battle; isDone returns it, and it stays false until something
 * assigns it.
 */
package unnamed;

/**
 * GameClient.battleState: the battle of the level-15 event; Monster.isNearPlayerLevel lets every
 * monster count as near once it is done. Minimal: what starts and ends the battle is not in the
 * tree.
 */
public final class BattleState {
    public boolean done;

    public final boolean isDone() {
        return this.done;
    }
}
