/*
 * Holds a title, an enabled flag and a shared default comparator.
 */
package unnamed;

public final class ConfigHolder {
	public String title;
	public boolean enabled;
	
	public static final SortComparator DEFAULT = new SortComparator(3);
	
}
