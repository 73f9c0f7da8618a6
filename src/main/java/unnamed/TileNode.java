/*
 * Holds cached, pending and retired vectors; only listeners starts non-null.
 */
package unnamed;

import java.util.Vector;

public final class TileNode
{
	public Vector cachedValues; 
	public Vector cachedKeys;
	public final Vector listeners= new Vector();
	public Vector pendingValues; 
	public Vector pendingKeys; 
	public Vector retiredValues; 
}
