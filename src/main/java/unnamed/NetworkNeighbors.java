/*
 * Exposes a Guava graph Network's successors and predecessors of a node as static helpers,
 * returning Guava's results as they are.
 */
package unnamed;

import com.google.common.graph.Network;

public final class NetworkNeighbors {
	public static Iterable successors(Network network, Object node) {
		return network.successors(node);
	}

	public static Iterable predecessors(Network network, Object node) {
		return network.predecessors(node);
	}
}
