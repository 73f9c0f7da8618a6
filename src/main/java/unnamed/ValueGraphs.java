/*
 * Static shortcuts that return a node's successors or predecessors from a Guava ValueGraph through
 * its successors_2 and predecessors_2 methods.
 */
package unnamed;

import com.google.common.graph.ValueGraph;

public final class ValueGraphs {
    public static Iterable successors(ValueGraph graph, Object node) {
        return graph.successors_2(node);
    }

    public static Iterable predecessors(ValueGraph graph, Object node) {
        return graph.predecessors_2(node);
    }
}
