/*
 * Mutable holder that ties a TextRenderer target to a string key and a count.
 */
package unnamed;

public final class ItemState {
    public TextRenderer target;
    public String key;
    public int count;
}
