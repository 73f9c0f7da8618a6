package unnamed;

// Pairs a key name with its key code
public final class KeyRecord {
	/**
	 * Key name as shown.
	 */
	public String text;
	/**
	 * Key code for that name.
	 */
	public short keyCode;
}
