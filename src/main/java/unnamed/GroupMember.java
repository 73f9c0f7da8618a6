package unnamed;

/** One member of a Party: the player's name (MapScreen finds the player by it) and level. */
public final class GroupMember {
    public String name;
    public int level;
}
