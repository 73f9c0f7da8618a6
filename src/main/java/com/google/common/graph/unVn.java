/*
 * Static adapters that return a BaseGraph's successors or predecessors of a node as an Iterable.
 */
package com.google.common.graph;

public final class unVn {
    public static Iterable AtCsvQaw(BaseGraph baseGraph, Object sourceNode) {
        return baseGraph.successors(sourceNode);
    }

    public static Iterable QxoeSJRL(BaseGraph baseGraph, Object targetNode) {
        return baseGraph.predecessors(targetNode);
    }
}
