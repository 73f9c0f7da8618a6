/*
 * Keeps members as ItemRecords in a Vector and answers membership by comparing each record's title
 * with a player name. Leadership is a title match of the first element against the active
 * creature's name.
 */
package unnamed;

import java.util.Vector;

/**
 * A party or team (GameClient.party, PartyScreen.teamList): its members (ItemRecord, leader
 * first), the member count the server reports and the lock flag.
 */
public final class Party {
    public final Vector members = new Vector();
    public int memberCount;
    public boolean locked;

    // A party with no members left
    public final boolean isDisbanded() {
        return this.members.isEmpty();
    }

    // The leader is the first member (PartyScreen marks row 0 as leader)
    public final boolean isLeader() {
        // The emptiness check comes first, so firstElement cannot throw on a party with no
        // members.
        return !this.members.isEmpty()
                && ((ItemRecord) this.members.firstElement()).title.equals(Creature.getActiveCreature().playerName);
    }

    public final boolean hasMember(String name) {
        for (int i = 0; i < this.members.size(); i++) {
            // The match is exact and case-sensitive, via String.equals.
            if (((ItemRecord) this.members.elementAt(i)).title.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
