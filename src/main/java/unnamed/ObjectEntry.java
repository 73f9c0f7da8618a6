/*
 * Holds one inbox mail, and read fills only the list fields from a packet. The text, the four
 * stats, gold and item stay at their defaults until something else sets them. isAvailable just
 * mirrors the attachment flag.
 */
package unnamed;

/**
 * One mail of the inbox (GameClient.rewardList, read in Creature's character load): its id,
 * subject, sender and expiry, and the attachments that CharacterInfoScreen shows and claims
 * (packet 95): four stats, gold and one item.
 */
public final class ObjectEntry {
    public int id;
    public String subject;
    public String sender;
    // the mail text, wrapped into the detail dialog (Renderer.createDialog)
    public String description = "";
    // seconds, compared with serverTimeMillis() / 1000
    public long expiresAt;
    // set once the details request (packet 96) has gone out
    public boolean requested;
    // whether the mail still carries attachments to claim
    public boolean hasAttachments;
    public int strength;
    public int agility;
    public int intellect;
    public int luck;
    /**
     * A long, unlike the int stats.
     */
    public long gold;
    public Item portrait;

    /** A mail with attachments can be claimed but not deleted. */
    public final boolean isAvailable() {
        return hasAttachments;
    }

    /**
     * Reads the list fields. The wire order is not in the tree; this order (id, subject, sender,
     * expiry, attachment flag) is inferred and must be checked against the server.
     */
    public final void read(Packet packet) {
        BinaryReader reader = packet.input;
        // The values are read in sequence from the one reader, so reordering these lines shifts
        // every later field.
        id = reader.readInt2();
        subject = reader.readPackedString();
        sender = reader.readPackedString();
        expiresAt = reader.readLong2();
        hasAttachments = reader.readBoolean2();
    }
}
