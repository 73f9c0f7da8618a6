/*
 * Function bound to a source object and a case index; apply hands the source and the argument to a
 * DirectedGraphConnections static helper.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class gFVMQz implements Function {

    public final int caseIndex;
    public final Object source;

    public gFVMQz(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    @Override
    public final Object apply(Object object) {
        int index = this.caseIndex;
        Object source_ = this.source;
        // Index 0 passes the argument uncast; every other index casts it to
        // DirectedGraphConnections$NodeConnection, which throws ClassCastException for other
        // types.
        switch (index){
            case 0:
                return DirectedGraphConnections.dGPhcP(source_, (Object) object);
            default:
                return DirectedGraphConnections.QxoeSJRL(source_, (DirectedGraphConnections$NodeConnection) object);
        }
    }
}
