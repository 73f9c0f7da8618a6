/*
 * Plain data holder for a named switch: a name, an enabled flag and a type byte.
 */
package unnamed;

public final class NamedFlag
{

    public String name;
    public boolean enabled;
    public byte type;
    public static final SortComparator cache = new SortComparator(4);
}
