/*
 * Plain data record for a buff: id, icon, name and description, level and contribution
 * requirements, and duration in seconds.
 */
package unnamed;

public final class BuffDef {
    public int id;
    public int requiredLevel;
    public int iconId;
    public int requiredContribution;
    public int durationSec;
    public String requirements;
    public String name;
    public String description;
}
