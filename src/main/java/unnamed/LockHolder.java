package unnamed;

// Holds a shared monitor object.
public final class LockHolder
{

	/**
	 * Shared by every user of this class, so holding it blocks all of them.
	 */
	public static final Object LOCK = new Object();
}
