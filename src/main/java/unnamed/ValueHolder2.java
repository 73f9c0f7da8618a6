package unnamed;

/**
 * Read and write access to a single MenuItemData value.
 */
public interface ValueHolder2 {

    /**
     * Retrieves the value.
     *
     * @return the value
     */
    MenuItemData getValue();

    /**
     * Sets a new value.
     *
     * @param value the new value
     */
    void setValue(MenuItemData value);

}
