/*
 * Function that pairs a stored source with each argument and routes both to a static helper picked
 * by the case index.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class nfNz implements Function {

    public final int caseIndex;
    public final Object source;

    public nfNz(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    @Override
    public final Object apply(Object otherwise) {
        int index = this.caseIndex;
        Object source_ = this.source;
        // Index 0 goes to DirectedGraphConnections; every other value, negative or large, goes to
        // UndirectedGraphConnections.
        switch (index){
            case 0:
                return DirectedGraphConnections.AtCsvQaw(source_, otherwise);
            default:
                return UndirectedGraphConnections.QxoeSJRL(source_,  otherwise);
        }
    }
}
