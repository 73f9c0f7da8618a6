package com.google.common.graph;

import com.google.common.base.Function;

public final class nfNz implements Function {

    public final int AtCsvQaw;
    public final Object dGPhcP;

    public nfNz(Object source, int caseIndex) {
        // caseIndex 0 calls into DirectedGraphConnections and any other value calls into
        // UndirectedGraphConnections.
        this.AtCsvQaw = caseIndex;
        this.dGPhcP = source;
    }

    @Override
    public final Object apply(Object otherwise) {
        int index = this.AtCsvQaw;
        Object source_ = this.dGPhcP;
        switch (index){
            case 0:
                return DirectedGraphConnections.AtCsvQaw(source_, otherwise);
            default:
                return UndirectedGraphConnections.QxoeSJRL(source_,  otherwise);
        }
    }
}
