/*
 * Mutable record of a name, an Item array and an enabled flag.
 */
package unnamed;

public final class ConfigEntry {
	public String name;
	public Item[] entries;
	public boolean enabled;
}
